/*
 * A FrameLayout that shows at most one kind of content: a network's own media view passed to
 * setUpThirdPartyMediaView, or content built here by setMediaContent. That content is a VideoView
 * when the ad has a video and a center-cropped ImageView otherwise. Each setter first clears the
 * other kind, so the two never coexist. While the video plays, active is true, and start and stop
 * are reported to the adapter, which passes them on to the app's media callback.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;

/**
 * The app's place for the ad's media: it holds a network's own media view, or its own content,
 * the ad's video played in a VideoView, else its main image.
 */
public class AdClientMediaView extends FrameLayout {
    private View thirdPartyMediaView;
    private View mediaContent;
    private AbstractNativeAdAdapter adapter;
    /**
     * Set when the VideoView is prepared and cleared on completion or deactivate, so a stop is
     * reported only once.
     */
    private boolean active;

    public AdClientMediaView(Context context) {
        super(context);
    }

    public AdClientMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpThirdPartyMediaView(View mediaView) {
        // Clearing its own content first also stops a playing video and reports that stop.
        clearMediaContent();
        removeThirdPartyMediaView();
        thirdPartyMediaView = mediaView;
        addView(mediaView);
    }

    public boolean hasThirdPartyMediaView() {
        return thirdPartyMediaView != null;
    }

    public View getThirdPartyMediaView() {
        return thirdPartyMediaView;
    }

    public void removeThirdPartyMediaView() {
        if (thirdPartyMediaView != null) {
            removeView(thirdPartyMediaView);
            // A network view that follows the lifecycle gets destroy() as it leaves the layout.
            if (thirdPartyMediaView instanceof MediaLifecycleListener)
                ((MediaLifecycleListener) thirdPartyMediaView).destroy();
            thirdPartyMediaView = null;
        }
    }

    public boolean hasMediaContent() {
        return mediaContent != null;
    }

    public void clearMediaContent() {
        deactivate();
        if (mediaContent != null) {
            removeView(mediaContent);
            mediaContent = null;
        }
    }

    /**
     * True while the ad's video plays.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Stops the video, reporting how much of it was viewed.
     */
    public void deactivate() {
        if (active) {
            VideoView videoView = (VideoView) mediaContent;
            int duration = videoView.getDuration();
            // Integer percent from milliseconds: at 4500 of 9000 ms this is 4500*100/9000 = 50; a
            // duration that is not above 0 gives 0.
            int percentViewed = duration > 0 ? videoView.getCurrentPosition() * 100 / duration : 0;
            // Cleared before stopPlayback, so the completion listener, if it fires, reports
            // nothing more.
            active = false;
            videoView.stopPlayback();
            adapter.onMediaStopped(false, percentViewed);
        }
    }

    /**
     * Shows the video, else the image, in place of what the view held.
     */
    void setMediaContent(VideoAsset video, ImageAsset image, AbstractNativeAdAdapter adapter) {
        // Removes the network view and the old content, then keeps the adapter for the listeners
        // below.
        removeThirdPartyMediaView();
        clearMediaContent();
        this.adapter = adapter;
        if (video != null) {
            final VideoView videoView = new VideoView(getContext());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    active = true;
                    // Marking the view active here lets deactivate or completion report exactly
                    // one stop later.
                    AdClientMediaView.this.adapter.onMediaStarted(false, 1);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Skipped when deactivate has already reported the stop.
                    if (active) {
                        active = false;
                        AdClientMediaView.this.adapter.onMediaStopped(true, 100);
                    }
                }
            });
            videoView.setVideoURI(Uri.parse(video.getUrl()));
            mediaContent = videoView;
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // start() before preparation only asks for playback; onPrepared marks the view active
            // once the video is ready.
            videoView.start();
        } else if (image != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContent = imageView;
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Without a video this shows the main image, from its drawable or URL; with neither
            // asset the view stays empty.
            AdClientNativeAdRenderer.loadImage(imageView, image);
        }
    }
}
