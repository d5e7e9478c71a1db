/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import standin.StandInAd;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(AdListener adListener) {
        super(adListener);
    }

    public NativeAd.Image getIcon() {
        return image("icon");
    }

    public Double getStarRating() {
        return StandInAd.get("rating") != null ? (double) StandInAd.rating() : null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
