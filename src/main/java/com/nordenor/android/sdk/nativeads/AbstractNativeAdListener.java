/*
 * Routes every event name an adapter may use to one of four abstract callbacks: onLoadedAd reaches
 * onReceivedAd, the failure variants reach the onFailedToReceiveAd that takes a reason, and both
 * impression names reach onShowedAd. An app that overrides an alias replaces only that path, not
 * the abstract callback behind it.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;

/**
 * The app's listener of a native ad. The app overrides the four abstract callbacks; the other
 * names that the adapters call forward to them.
 */
public abstract class AbstractNativeAdListener {

    public abstract void onReceivedAd(Context context, AdClientNativeAd nativeAd, boolean isReceived);

    public abstract void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd, String reason);

    public abstract void onClickedAd(Context context, AdClientNativeAd nativeAd);

    public abstract void onShowedAd(Context context, AdClientNativeAd nativeAd);

    public void onLoadedAd(Context context, AdClientNativeAd nativeAd, boolean isReceived) {
        onReceivedAd(context, nativeAd, isReceived);
    }

    public void onFailedToReceiveAd(Context context, AdClientNativeAd nativeAd) {
        // Passes a null reason, so the app's callback must accept null.
        onFailedToReceiveAd(context, nativeAd, null);
    }

    public void onFailedToReceiveAdWithReason(Context context, AdClientNativeAd nativeAd, String reason) {
        onFailedToReceiveAd(context, nativeAd, reason);
    }

    public void onLoadFailed(Context context, AdClientNativeAd nativeAd, String reason) {
        onFailedToReceiveAd(context, nativeAd, reason);
    }

    public void onImpression(Context context, AdClientNativeAd nativeAd) {
        onShowedAd(context, nativeAd);
    }

    public void onImpressionSent(Context context, AdClientNativeAd nativeAd) {
        onShowedAd(context, nativeAd);
    }
}
