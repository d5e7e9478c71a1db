/* Stand-in (stubs/) for the Appnext SDK, which cannot be had here. */
package com.appnext.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

import java.util.List;

import standin.StandInAd;

public class NativeAd {
    private static NativeAdRequest lastRequest;
    private NativeAdListener listener;

    /**
     * Context and placement id are ignored here, whereas Appnext uses the placement id for its
     * requests.
     */
    public NativeAd(Context context, String placementId) {
    }

    /**
     * The request of the last loadAd, as the network received it.
     */
    public static NativeAdRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * These privacy icon settings are ignored here, unlike Appnext, which applies them.
     */
    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Serves the ad on the main thread; no fill without ad.title.
     */
    public void loadAd(NativeAdRequest request) {
        lastRequest = request;
        StandInAd.onMainThread(() -> {
            if (listener == null)
                return;
            if (StandInAd.isFilled())
                listener.onAdLoaded(this);
            else
                listener.onError(this, new AppnextError(AppnextError.NO_ADS));
        });
    }

    public String getIconURL() {
        return StandInAd.get("icon");
    }

    public String getWideImageURL() {
        return StandInAd.get("image");
    }

    public String getAdTitle() {
        return StandInAd.get("title");
    }

    public String getCategories() {
        return StandInAd.get("subtitle");
    }

    public String getAdDescription() {
        return StandInAd.get("text");
    }

    public String getStoreRating() {
        return StandInAd.get("rating");
    }

    public String getCTAText() {
        return StandInAd.get("cta");
    }

    public String getVideoUrl() {
        return StandInAd.get("video");
    }

    public void registerClickableViews(List<View> views) {
        for (View view : views)
            view.setOnClickListener(v -> {
                if (listener != null) {
                    StandInAd.open(v.getContext(), StandInAd.get("click"));
                    listener.onAdClicked(this);
                }
            });
    }

    /**
     * Puts the privacy icon into the ad view; the ad is then shown, and its impression reported.
     */
    public void setNativeAdView(NativeAdView view) {
        view.addView(new PrivacyIcon(view.getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (listener != null)
            listener.adImpression(this);
    }

    public void destroy() {
        listener = null;
    }
}
