/*
 * Builds the AppLovin SDK's settings with their defaults through the parent constructor.
 */
package com.nordenor.android.sdk.networks.adapters.applovin;

import android.content.Context;

/**
 * The library's settings for the AppLovin SDK.
 */
public class AppLovinSdkSettings extends com.applovin.sdk.AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
        super();
    }
}
