/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays the ad's video (ad.video) in the media view and fires its callbacks as the video plays.
 */
public class VideoController {
    private final String videoUrl;
    private VideoLifecycleCallbacks callbacks;
    private VideoView videoView;

    public VideoController(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean hasVideoContent() {
        return videoUrl != null;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void play() {
        if (videoView != null) {
            videoView.start();
            if (callbacks != null)
                callbacks.onVideoPlay();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            if (callbacks != null)
                callbacks.onVideoPause();
        }
    }

    /**
     * Puts the video into the media view; it starts once prepared.
     */
    public void attachTo(ViewGroup mediaView) {
        videoView = new VideoView(mediaView.getContext());
        videoView.setOnPreparedListener(mediaPlayer -> {
            if (callbacks != null)
                callbacks.onVideoStart();
            play();
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (callbacks != null)
                callbacks.onVideoEnd();
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        mediaView.removeAllViews();
        mediaView.addView(videoView);
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
