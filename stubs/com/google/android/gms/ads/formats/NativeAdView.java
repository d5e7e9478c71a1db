/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the ad's views: a click on a registered view is the ad's click, and a video ad plays in
 * its media view.
 */
public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Adds to a list, so setting a view twice keeps both clickable, unlike the SDK, which replaces
     * it.
     */
    protected void registerAssetView(View view) {
        if (view != null)
            assetViews.add(view);
    }

    public void setHeadlineView(View view) {
        registerAssetView(view);
    }

    public void setBodyView(View view) {
        registerAssetView(view);
    }

    public void setCallToActionView(View view) {
        registerAssetView(view);
    }

    public void setImageView(View view) {
        registerAssetView(view);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * No impression is recorded here; the SDK records one once the ad is shown.
     */
    public void setNativeAd(NativeAd ad) {
        for (View view : assetViews)
            view.setOnClickListener(v -> ad.performClick(v.getContext()));
        if (mediaView != null && ad.getVideoController() != null && ad.getVideoController().hasVideoContent())
            ad.getVideoController().attachTo(mediaView);
    }

    public void destroy() {
        for (View view : assetViews)
            view.setOnClickListener(null);
        assetViews.clear();
    }
}
