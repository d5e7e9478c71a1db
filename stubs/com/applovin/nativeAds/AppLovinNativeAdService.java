/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.nativeAds;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

public class AppLovinNativeAdService {
    public static final int NO_FILL = 204;

    /**
     * Serves the ad on the main thread; no fill without ad.title.
     */
    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        // Count is ignored, so a fill is always one ad, whereas AppLovin loads up to count ads.
        StandInAd.onMainThread(() -> {
            if (!StandInAd.isFilled()) {
                listener.onNativeAdsFailedToLoad(NO_FILL);
                return;
            }
            List<AppLovinNativeAd> ads = new ArrayList<>();
            ads.add(new AppLovinNativeAd());
            listener.onNativeAdsLoaded(ads);
        });
    }
}
