/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import standin.StandInAd;

public class NativeAdDetails {
    public String getImageUrl() {
        return StandInAd.get("icon");
    }

    public String getSecondaryImageUrl() {
        return StandInAd.get("image");
    }

    public String getTitle() {
        return StandInAd.get("title");
    }

    public String getCategory() {
        return StandInAd.get("subtitle");
    }

    public String getDescription() {
        return StandInAd.get("text");
    }

    public float getRating() {
        return StandInAd.rating();
    }

    /**
     * The stand-in's ads are app installs, opened in the store.
     */
    public StartAppNativeAd.CampaignAction getCampaignAction() {
        return StartAppNativeAd.CampaignAction.OPEN_MARKET;
    }

    public void sendClick(Context context) {
        StandInAd.open(context, StandInAd.get("click"));
    }

    public void sendImpression(Context context) {
        StandInAd.track(StandInAd.get("impression"));
    }
}
