/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.StandInAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Serves, on the main thread, an app-install ad when ad.type is app_install, else a content
     * ad; no fill without ad.title.
     */
    public void loadAd(AdRequest request) {
        StandInAd.onMainThread(() -> {
            if (!StandInAd.isFilled()) {
                builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else if ("app_install".equals(StandInAd.get("type"))) {
                builder.appInstallAdListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.adListener));
                builder.adListener.onAdLoaded();
            } else {
                builder.contentAdListener.onContentAdLoaded(new NativeContentAd(builder.adListener));
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
        private AdListener adListener;

        /**
         * The context and ad unit ID are ignored here, while the Google Mobile Ads SDK requests
         * ads for the given unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
