/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.nativeAds;

import android.content.Context;

import standin.StandInAd;

/**
 * The ad of the ad.* properties. Its video tracking URLs are its impression URL with the video
 * event in the query.
 */
public class AppLovinNativeAd {
    public String getIconUrl() {
        return StandInAd.get("icon");
    }

    public String getImageUrl() {
        return StandInAd.get("image");
    }

    public String getTitle() {
        return StandInAd.get("title");
    }

    public String getCaptionText() {
        return StandInAd.get("subtitle");
    }

    public String getDescriptionText() {
        return StandInAd.get("text");
    }

    public float getStarRating() {
        return StandInAd.rating();
    }

    public String getCtaText() {
        return StandInAd.get("cta");
    }

    public String getVideoUrl() {
        return StandInAd.get("video");
    }

    public String getClickUrl() {
        return StandInAd.get("click");
    }

    public String getImpressionTrackingUrl() {
        String url = StandInAd.get("impression");
        return url != null ? url : "";
    }

    public String getVideoStartTrackingUrl() {
        return videoTrackingUrl("event=video_start");
    }

    public String getVideoEndTrackingUrl(int percentViewed, boolean finished) {
        return videoTrackingUrl("event=video_end&percent=" + percentViewed + "&finished=" + finished);
    }

    public void launchClickTarget(Context context) {
        StandInAd.open(context, getClickUrl());
    }

    private String videoTrackingUrl(String query) {
        String url = getImpressionTrackingUrl();
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
