/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import standin.StandInAd;

public class StartAppNativeAd extends Ad {
    public enum CampaignAction { LAUNCH_APP, OPEN_MARKET }

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        super(context);
    }

    /**
     * Serves the ad on the main thread (the one ad of the ad.* properties, at most as many as
     * asked); no fill without ad.title.
     */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        StandInAd.onMainThread(() -> {
            nativeAds.clear();
            if (StandInAd.isFilled() && preferences.getAdsNumber() > 0) {
                nativeAds.add(new NativeAdDetails());
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
