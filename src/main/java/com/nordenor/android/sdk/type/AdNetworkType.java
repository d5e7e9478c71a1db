/*
 * Names the network behind an adapter; AdClientNativeAd logs it on each load.
 */
package com.nordenor.android.sdk.type;

/**
 * The ad networks that the native-ad adapters load from.
 */
public enum AdNetworkType {
    AD_MOB, APPLOVIN, APPNEXT, AVOCARROT, PUBNATIVE_SDK, START_APP
}
