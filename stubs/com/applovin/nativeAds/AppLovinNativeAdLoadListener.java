/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List list);

    void onNativeAdsFailedToLoad(int errorCode);
}
