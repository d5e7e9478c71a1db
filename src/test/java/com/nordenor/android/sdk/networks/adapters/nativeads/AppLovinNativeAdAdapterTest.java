/*
 * Tests the AppLovin adapter, with a local HTTP server as the tracking endpoint whose URL is given
 * as the ad's impression property. Each test gets a new server on a free loopback port, and its
 * handler records every request's path and query and answers 500 while failing is set, otherwise
 * 200. The tests check loading, the click, and that showing the ad sends one impression postback
 * and reports "showed" once. They also cover a retry after a failed postback, a postback that ends
 * after destroy, the video postbacks and the no-fill failure.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.os.Looper;
import android.widget.VideoView;

import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.nordenor.android.sdk.example.NativeAdExample.CTA;
import static com.nordenor.android.sdk.example.NativeAdExample.MEDIA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppLovinNativeAdAdapterTest extends NativeAdTestBase {
    private HttpServer server;
    /**
     * The requests that the tracking server received, and whether it fails the next one.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile boolean failing;
    private String impressionUrl;

    @Before
    public void startTrackingServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int status = failing ? 500 : 200;
            // Every request is recorded whether it fails or not, so the counts include failed
            // attempts.
            requests.add(exchange.getRequestURI().toString());
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        impressionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/impression";
    }

    @After
    public void stopTrackingServer() {
        server.stop(0);
    }

    @Test
    public void loadsRendersReportsTheClickAndSendsTheImpression() throws Exception {
        ad("title", "Title", "subtitle", "Caption", "text", "Text", "cta", "Get", "click", "file:/landing", "impression", impressionUrl);
        load(new AppLovinNativeAdAdapter(activity, nativeAd, "key"));
        // The subtitle property becomes the SUBTITLE_TEXT asset.
        assertEquals("Caption", nativeAd.getTextAsset(AssetType.SUBTITLE_TEXT));
        assertEquals("file:/landing", nativeAd.getClickUrl());

        nativeAd.renderView(layout);
        // The postback goes out in the background, and "showed" arrives only once it succeeds, so
        // waitFor pumps the main looper until then.
        waitFor(() -> events.contains("showed"));
        assertEquals("[/impression]", requests.toString());
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
        assertEquals("file:/landing", startedActivity().getDataString());
    }

    @Test
    public void impressionIsSentAgainAfterAFailureAndReportedOnce() throws Exception {
        ad("title", "Title", "impression", impressionUrl);
        load(new AppLovinNativeAdAdapter(activity, nativeAd, "key"));
        // Set after loading, so only the impression postback gets the 500.
        failing = true;
        nativeAd.renderView(layout);
        // Waits until the failing postback has been answered.
        waitFor(() -> requests.size() == 1);
        failing = false;
        // Shown again and again: no postback while one is in flight, one more after the failure,
        // none after the success.
        waitFor(() -> render() && events.contains("showed"));
        render();
        // The pause gives any further postback time to reach the server before the requests are
        // counted.
        Thread.sleep(200);
        assertEquals(2, requests.size());
        assertEquals("[received, showed]", events.toString());
    }

    @Test
    public void impressionPostbackThatEndsAfterDestroyIsIgnored() throws Exception {
        ad("title", "Title", "impression", impressionUrl);
        load(new AppLovinNativeAdAdapter(activity, nativeAd, "key"));
        nativeAd.renderView(layout);
        // Destroyed right after rendering, so the postback ends after destroy.
        nativeAd.destroy();
        waitFor(() -> requests.size() == 1);
        Thread.sleep(200);
        // Runs any result posted to the main thread, which must not produce "showed".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[received]", events.toString());
    }

    private boolean render() {
        // Wraps renderView's exceptions so render can be used in a BooleanSupplier, which cannot
        // throw checked exceptions.
        try {
            nativeAd.renderView(layout);
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void mediaViewSendsTheVideoPostbacks() throws Exception {
        ad("title", "Title", "video", "file:/video.mp4", "impression", impressionUrl);
        load(new AppLovinNativeAdAdapter(activity, nativeAd, "key"));
        nativeAd.renderView(layout);
        AdClientMediaView mediaView = view(MEDIA);
        VideoView videoView = (VideoView) mediaView.getChildAt(0);
        ShadowVideoView video = shadowOf(videoView);
        video.getOnPreparedListener().onPrepared(null);
        // A duration of 200 at position 100 gives 50 percent, which appears as
        // percent=50&finished=false.
        video.setDuration(200);
        videoView.seekTo(100);
        mediaView.deactivate();
        // Three requests are expected: the impression, the video start and the video end.
        waitFor(() -> requests.size() == 3);
        // The video postbacks reuse the impression URL with event query parameters; a TreeSet
        // sorts them because the requests can arrive in any order.
        assertEquals("[/impression, /impression?event=video_end&percent=50&finished=false, /impression?event=video_start]",
                new TreeSet<>(requests).toString());
    }

    @Test
    public void noFillReportsNoAds() throws Exception {
        // No ad properties are set, so the adapter reports no fill as "No ads".
        load(new AppLovinNativeAdAdapter(activity, nativeAd, "key"));
        assertEquals("[failed: No ads]", events.toString());
    }
}
