/*
 * Gives every native ad test a fresh app. Before each test, leftover ad.* properties are cleared,
 * consent is reset to unknown and targeting is turned on. An activity then shows the example
 * layout with an ad whose renderer, targeting params and recording listener are set. Subclasses
 * describe the served ad with ad(...), load through load(...), which returns once the first event
 * arrives, and find views by the example's ids.
 */
package com.nordenor.android.sdk.nativeads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.nordenor.android.sdk.example.NativeAdExample;
import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.type.TargetingParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app with the example's layout and a native ad whose listener records its events; the ad
 * that the stand-in networks serve is set with ad(...).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NativeAdTestBase {
    protected Activity activity;
    protected FrameLayout layout;
    protected AdClientNativeAd nativeAd;
    /**
     * The same object is handed to the ad's param parser, so tests change targeting by mutating
     * this field.
     */
    protected final TargetingParams targeting = new TargetingParams();
    /**
     * An alias of the listener's list, so clearing it clears the recorded events.
     */
    protected List<String> events;
    protected final List<String> media = new ArrayList<>();

    @Before
    public void setUpApp() {
        // Also runs after each test; running it first as well keeps properties set by any earlier
        // code out of this test.
        clearAd();
        // The consent manager is a shared singleton, so each test starts from UNKNOWN rather than
        // whatever the last test set.
        consent(ConsentStatus.UNKNOWN, LocationStatus.UNKNOWN);
        AdClientManager.setTargetingEnabled(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = NativeAdExample.createAdLayout(activity);
        activity.setContentView(layout);
        nativeAd = new AdClientNativeAd(activity);
        nativeAd.setRenderer(new AdClientNativeAdRenderer(NativeAdExample.createBinder()));
        nativeAd.getParamParser().setTargetingParams(targeting);
        NativeAdExample.EventListener listener = new NativeAdExample.EventListener();
        nativeAd.setListener(listener);
        events = listener.events;
    }

    /**
     * Records the video events that reach the app's media callback.
     */
    protected void recordMediaEvents() {
        nativeAd.setNativeAdMediaControllerCallback(new NativeAdMediaControllerCallback() {
            public void onVideoStart() { media.add("start"); }
            public void onVideoPlay() { media.add("play"); }
            public void onVideoPause() { media.add("pause"); }
            public void onVideoCompleted() { media.add("completed"); }
        });
    }

    @After
    public void clearAd() {
        // Removing from the key set removes those entries from the system properties themselves.
        System.getProperties().keySet().removeIf(name -> name.toString().startsWith("ad."));
    }

    /**
     * Sets the ad that the stand-ins serve: ad("title", "T", "text", "D") sets ad.title and ad.text.
     */
    protected static void ad(String... namesAndValues) {
        // Steps through name and value pairs two at a time; an odd argument count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < namesAndValues.length; i += 2)
            System.setProperty("ad." + namesAndValues[i], namesAndValues[i + 1]);
    }

    protected static void consent(ConsentStatus status, LocationStatus location) {
        ConsentInformationManager.getInstance(null).setConsentStatus(status);
        ConsentInformationManager.getInstance(null).setLocationStatus(location);
    }

    /**
     * A PNG image of the given size in a file, as a file: URL.
     */
    protected static String png(int width, int height) throws Exception {
        // deleteOnExit removes the file when the JVM ends, not when the test ends.
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The core test reads an icon made with png(8, 6) back as a drawable with intrinsic
            // width 8.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Turns the example's false return into a failed assertion.
        assertTrue("condition not met in time", NativeAdExample.waitFor(condition));
    }

    /**
     * Loads through the adapter until the listener hears of it.
     */
    protected void load(AbstractNativeAdAdapter adapter) throws InterruptedException {
        nativeAd.load(adapter);
        // Returns on the first event of any kind, so a test that loads twice must clear events in
        // between.
        waitFor(() -> !events.isEmpty());
    }

    protected <T extends View> T view(int id) {
        return layout.findViewById(id);
    }

    protected Intent startedActivity() {
        // Takes the next activity intent the app started, such as the landing page a click opens.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
