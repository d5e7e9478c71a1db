/*
 * Tests the core native ad path with the base class's app, using either the StartApp adapter fed
 * by ad.* properties or TestAdapter, whose load reports success at once, or throws, and can add a
 * video. The tests cover rendering into the example layout and the thread load runs on. They check
 * how a load exception becomes the failure event and that the core sends the impression only when
 * the adapter leaves it to the core. They also move a network's ad view into and out of the app's
 * root and check the start and stop reports of the media view.
 */
package com.nordenor.android.sdk.nativeads;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.networks.adapters.nativeads.StartAppNativeAdAdapter;
import com.nordenor.android.sdk.type.AdNetworkType;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import static com.nordenor.android.sdk.example.NativeAdExample.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NativeAdCoreTest extends NativeAdTestBase {

    @Test
    public void loadsAndRendersTheAdIntoTheAppsLayout() throws Exception {
        // The icon is 8x6 and the image 20x10, so an icon width of 8 later shows that the icon
        // file, not the image, went to the ICON view.
        ad("title", "Title", "subtitle", "Games", "text", "Text", "rating", "4.5", "icon", png(8, 6), "image", png(20, 10));
        load(new StartAppNativeAdAdapter(activity, nativeAd, "app", false));
        assertEquals("[received]", events.toString());
        assertEquals("Title", nativeAd.getTextAsset(AssetType.TITLE_TEXT));

        nativeAd.renderView(layout);
        assertEquals("Title", ((TextView) view(TITLE)).getText().toString());
        assertEquals("Games", ((TextView) view(SUBTITLE)).getText().toString());
        assertEquals("Text", ((TextView) view(TEXT)).getText().toString());
        // No cta property is set, yet the CTA shows "OPEN_MARKET", so the StartApp path supplies
        // this text.
        assertEquals("OPEN_MARKET", ((TextView) view(CTA)).getText().toString());
        assertEquals(4.5f, ((RatingBar) view(RATING)).getRating(), 0.01);
        // The ad has no privacy icon, so the renderer hides that view with GONE.
        assertEquals(View.GONE, view(PRIVACY).getVisibility());
        // Images arrive asynchronously; waitFor pumps the main looper until both drawables are
        // set.
        waitFor(() -> ((ImageView) view(ICON)).getDrawable() != null && ((ImageView) view(IMAGE)).getDrawable() != null);
        assertEquals(8, ((ImageView) view(ICON)).getDrawable().getIntrinsicWidth());
        // The media view counts as having content even though this ad has no video asset.
        assertTrue(((AdClientMediaView) view(MEDIA)).hasMediaContent());
    }

    @Test
    public void loadRunsOnTheThreadTheAdapterAsksForAndReportsItsException() throws Exception {
        // true makes loadInUiThread ask for the main thread.
        TestAdapter onMain = new TestAdapter(true);
        load(onMain);
        // loadThread is recorded inside load, so it shows which thread the core used.
        assertSame(Looper.getMainLooper().getThread(), onMain.loadThread);

        TestAdapter offMain = new TestAdapter(false);
        // An exception thrown from load reaches the listener as "failed: " followed by its
        // message.
        offMain.failure = new Exception("boom");
        // Cleared because the base class's load returns as soon as the list is non-empty, and the
        // old "received" would end the wait early.
        events.clear();
        load(offMain);
        assertNotEquals(Looper.getMainLooper().getThread(), offMain.loadThread);
        assertEquals("[failed: boom]", events.toString());
    }

    @Test
    public void coreSendsTheImpressionOnlyWhenTheNetworkDoesNot() throws Exception {
        // Each of the two adapters keeps the core from sending: one because the network sends
        // impressions itself, the other because it waits for the network's minimal shown time.
        TestAdapter sentByNetwork = new TestAdapter(true);
        sentByNetwork.sentByNetwork = true;
        TestAdapter waitsForNetwork = new TestAdapter(true);
        waitsForNetwork.waitForNetwork = true;
        for (TestAdapter adapter : new TestAdapter[]{sentByNetwork, waitsForNetwork}) {
            nativeAd.load(adapter);
            nativeAd.renderView(layout);
            // impressions counts calls to sendImpressionsFromSupportNetwork, which is how the core
            // sends an impression.
            assertEquals(0, adapter.impressions);
        }

        TestAdapter sentByCore = new TestAdapter(true);
        nativeAd.load(sentByCore);
        // A fresh layout that is not attached to the window: rendering into it must not count as
        // shown.
        FrameLayout detached = createAdLayout(activity);
        nativeAd.renderView(detached);
        assertEquals(0, sentByCore.impressions);
        // Attaching it to the attached layout is what makes the core send its single impression.
        layout.addView(detached);
        assertEquals(1, sentByCore.impressions);
    }

    @Test
    public void networkAdViewGoesBetweenTheAppsViewAndItsChildrenAndBack() {
        // The app's content container, which is the root's only child.
        View content = layout.getChildAt(0);
        FrameLayout networkView = new FrameLayout(activity);
        // The ImageView added to the network view afterwards gives the wrapper a second child, so
        // the lookup below has to find the title inside the wrapped content.
        AdClientNativeAdRenderer.insertAdNetworkAdView(layout, networkView, true);
        networkView.addView(new ImageView(activity));
        assertSame(networkView, layout.getChildAt(0));
        assertSame(networkView, content.getParent());
        // Lookups by view type still reach the app's views through the inserted wrapper.
        assertNotNull(nativeAd.getRenderer().getViewByType(layout, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));

        AdClientNativeAdRenderer.removeAdNetworkAdView(layout, true);
        // Removal puts the content back as the root's only child, so the network view and the
        // ImageView added to it are gone.
        assertEquals(1, layout.getChildCount());
        assertSame(content, layout.getChildAt(0));
    }

    @Test
    public void mediaViewReportsItsVideoStartAndStopToTheAdapterAndTheApp() throws Exception {
        recordMediaEvents();
        TestAdapter adapter = new TestAdapter(true);
        adapter.video = new VideoAsset("file:/video.mp4", 0, 0);
        load(adapter);
        AdClientMediaView mediaView = view(MEDIA);
        // Two rounds on the same media view: the first is stopped partway by deactivate, the
        // second runs to completion.
        for (int viewed = 0; viewed < 2; viewed++) {
            nativeAd.renderView(layout);
            // Rendering places a VideoView as the media view's first child; it is fetched again
            // each round because rendering can replace it.
            VideoView videoView = (VideoView) mediaView.getChildAt(0);
            ShadowVideoView video = shadowOf(videoView);
            assertFalse(mediaView.isActive());
            // Prepared is what makes the view active and reports the start; after rendering alone
            // the view is still inactive.
            video.getOnPreparedListener().onPrepared(null);
            assertTrue(mediaView.isActive());
            if (viewed == 0) {
                // A duration of 1000 at position 250 gives 250 / 1000 = 25 percent viewed, which
                // is reported as "stopped false 25".
                video.setDuration(1000);
                videoView.seekTo(250);
                mediaView.deactivate();
            } else {
                // Completion reports isFinished true with 100 percent viewed.
                video.getOnCompletionListener().onCompletion(null);
            }
            assertFalse(mediaView.isActive());
        }
        assertEquals("[started, stopped false 25, started, stopped true 100]", adapter.media.toString());
        // The app's callback gets a start in each round but "completed" only for the finished
        // round; the deactivate gives it no event.
        assertEquals("[start, start, completed]", media.toString());
    }

    /**
     * An adapter whose network is the test: it reports loading at once, with its video.
     */
    private class TestAdapter extends AbstractNativeAdAdapter {
        final boolean inUiThread;
        boolean sentByNetwork, waitForNetwork;
        Exception failure;
        VideoAsset video;
        Thread loadThread;
        int impressions;
        final List<String> media = new ArrayList<>();

        TestAdapter(boolean inUiThread) throws Exception {
            super(AdNetworkType.AD_MOB, activity, nativeAd);
            this.inUiThread = inUiThread;
        }

        @Override
        protected void load() throws Exception {
            // Recorded before the failure check, so the thread is known even when load throws.
            loadThread = Thread.currentThread();
            if (failure != null)
                throw failure;
            if (video != null)
                addVideoAsset(video);
            abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
        }

        @Override
        public void sendImpressionsFromSupportNetwork(View view) {
            impressions++;
        }

        @Override
        public void onMediaStarted(boolean isAutoMute, int videosCount) {
            // super runs first so the core's own handling still happens; the list only records the
            // arguments.
            super.onMediaStarted(isAutoMute, videosCount);
            media.add("started");
        }

        @Override
        public void onMediaStopped(boolean isFinished, int percentViewed) {
            super.onMediaStopped(isFinished, percentViewed);
            media.add("stopped " + isFinished + " " + percentViewed);
        }

        @Override
        public boolean isImpressionsSentBySupportNetwork() {
            return sentByNetwork;
        }

        @Override
        public boolean waitForShowedMinimalTimeFromSupportNetwork() {
            return waitForNetwork;
        }

        @Override
        protected boolean loadInUiThread() {
            return inUiThread;
        }

        @Override
        public boolean isHasOwnMediaViewLogic() {
            // false leaves the video to the core's media view, which is what the media test
            // checks.
            return false;
        }

        @Override
        protected void prepareView(View view) {
        }

        @Override
        protected void pause() {
        }

        @Override
        protected void resume() {
        }

        @Override
        public void destroy() {
        }
    }
}
