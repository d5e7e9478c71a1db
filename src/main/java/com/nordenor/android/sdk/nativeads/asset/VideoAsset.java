/*
 * Immutable holder for an ad video; AdClientMediaView parses its URL into a Uri for a VideoView,
 * so the URL must not be null.
 */
package com.nordenor.android.sdk.nativeads.asset;

/**
 * The ad's video: its URL and size (0 when unknown).
 */
public class VideoAsset {
    private final String url;
    private final int width;
    private final int height;

    public VideoAsset(String url, int width, int height) {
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
}
