/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

public abstract class NativeAd {
    private final AdListener adListener;
    private final List<Image> images = new ArrayList<>();
    private VideoController videoController = new VideoController(StandInAd.get("video"));

    protected NativeAd(AdListener adListener) {
        this.adListener = adListener;
        if (StandInAd.get("image") != null)
            images.add(new Image(StandInAd.get("image")));
    }

    public CharSequence getHeadline() {
        return StandInAd.get("title");
    }

    public CharSequence getBody() {
        return text("text");
    }

    public CharSequence getCallToAction() {
        return text("cta");
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        videoController = null;
    }

    /**
     * A click on a registered view: the ad opens its click URL, and the app is left.
     */
    void performClick(Context context) {
        StandInAd.open(context, StandInAd.get("click"));
        adListener.onAdLeftApplication();
    }

    static CharSequence text(String name) {
        String value = StandInAd.get(name);
        return value != null ? value : "";
    }

    static Image image(String name) {
        return StandInAd.get(name) != null ? new Image(StandInAd.get(name)) : null;
    }

    public static class Image {
        private final Uri uri;

        Image(String url) {
            this.uri = Uri.parse(url);
        }

        public Uri getUri() {
            return uri;
        }
    }
}
