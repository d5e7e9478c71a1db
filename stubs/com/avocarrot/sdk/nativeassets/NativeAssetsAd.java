/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.nativeassets;

import android.content.Context;
import android.view.View;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

public class NativeAssetsAd {
    private NativeAssetsAdCallback callback;
    private NativeAssets assets;
    private final List<View> registeredViews = new ArrayList<>();
    private boolean opened;

    NativeAssetsAd(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the ad off the main thread, with the prefetched images' drawables, and reports it on
     * the main thread; no fill without ad.title.
     */
    void load(final Context context, final NativeAssetsConfig.Builder config) {
        new Thread(() -> {
            final NativeAssets loaded = StandInAd.isFilled() ? new NativeAssets(
                    image(context, "icon", config.prefetchIcon),
                    image(context, "image", config.prefetchImage),
                    StandInAd.get("privacy") != null ? new NativeAssets.AdChoice(image(context, "privacy", config.prefetchAdChoiceIcon), StandInAd.get("privacy.click")) : null,
                    StandInAd.get("title"), StandInAd.get("text"), StandInAd.get("cta"),
                    StandInAd.get("rating") != null ? new NativeAssets.Rating(StandInAd.rating()) : null) : null;
            StandInAd.onMainThread(() -> {
                assets = loaded;
                if (callback == null)
                    return;
                if (loaded != null)
                    callback.onAdLoaded(this, loaded);
                else
                    callback.onAdFailed(this, ResponseStatus.NO_FILL);
            });
        }, "Avocarrot-load").start();
    }

    private static NativeAssets.Image image(Context context, String name, boolean prefetch) {
        String url = StandInAd.get(name);
        if (url == null)
            return null;
        return new NativeAssets.Image(url, prefetch ? StandInAd.readDrawable(context, url) : null);
    }

    public void setCallback(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    public void registerAdChoiceViewForClick(View view) {
        registeredViews.add(view);
        view.setOnClickListener(v -> {
            if (assets != null && assets.getAdChoice() != null)
                StandInAd.open(v.getContext(), assets.getAdChoice().getClickUrl());
        });
    }

    public void registerViewsForClick(List<View> views) {
        for (View view : views) {
            registeredViews.add(view);
            view.setOnClickListener(v -> {
                StandInAd.open(v.getContext(), StandInAd.get("click"));
                if (callback != null)
                    callback.onAdClicked(this);
            });
        }
    }

    /**
     * The ad is shown in the view: it reports itself opened, once.
     */
    public void registerViewForImpression(View view) {
        if (!opened && callback != null) {
            opened = true;
            callback.onAdOpened(this);
        }
    }

    public void unregisterViews() {
        for (View view : registeredViews)
            view.setOnClickListener(null);
        registeredViews.clear();
    }

    public void destroy() {
        assets = null;
        callback = null;
    }
}
