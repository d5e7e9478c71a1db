/*
 * Value holder for one ad image; the renderer uses its drawable when set and otherwise downloads
 * it from the URL.
 */
package com.nordenor.android.sdk.nativeads.asset;

import android.graphics.drawable.Drawable;

/**
 * An image of the ad: its URL and size (0 when unknown), and its drawable when the network has
 * already loaded it.
 */
public class ImageAsset {
    private final String url;
    private final int width;
    private final int height;
    /**
     * The only mutable field, so an adapter can attach a drawable the network has loaded after the
     * asset is built.
     */
    private Drawable drawable;

    public ImageAsset(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
