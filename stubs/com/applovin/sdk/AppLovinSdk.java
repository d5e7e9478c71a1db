/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();
    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();
    private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

    /**
     * Settings and context are ignored here, whereas AppLovin builds the instance with them.
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk();
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }

    public AppLovinPostbackService getPostbackService() {
        return postbackService;
    }
}
