/*
 * Gets video events: the adapter sends onVideoStart and, for a finished video, onVideoCompleted.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * The app's callback for the video of a native ad.
 */
public interface NativeAdMediaControllerCallback {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompleted();
}
