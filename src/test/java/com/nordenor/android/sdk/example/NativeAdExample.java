/*
 * Builds an app-side native ad setup and drives it under Robolectric. createAdLayout makes nine
 * views whose ids 1 to 9 match the TITLE to MEDIA constants, createBinder maps each binder view
 * type to those ids, and createAdapter picks a network adapter by name. run ties them together:
 * the renderer uses the binder, the listener records events, and waitFor pumps the main looper
 * while the load completes. Only a received ad is rendered, clicked and described. The constants,
 * the layout's view order and the names array in run must stay in step, because each id is its
 * array index plus one.
 */
package com.nordenor.android.sdk.example;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdListener;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder.ViewType;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.networks.adapters.nativeads.AdMobNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.AppLovinNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.AppnextNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.AvocarrotNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.PubnativeNativeAdAdapter;
import com.nordenor.android.sdk.networks.adapters.nativeads.StartAppNativeAdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's example, an app's part run under Robolectric (not by mvn test): it loads the ad
 * that the -Dad.* properties describe from the network that -Dnetwork names, renders it into its
 * own layout, clicks the call to action, prints the listener's events and each bound view, then
 * destroys the ad. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    /**
     * Each id equals its view's position in createAdLayout's array plus one, and run walks them
     * from TITLE to MEDIA in order, so they must stay contiguous and in this order.
     */
    public static final int TITLE = 1, SUBTITLE = 2, TEXT = 3, CTA = 4, RATING = 5, ICON = 6, IMAGE = 7, PRIVACY = 8, MEDIA = 9;

    /**
     * The app's ad layout: the root holds one container, which a network's ad view can wrap.
     */
    public static FrameLayout createAdLayout(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The order here fixes the ids: index 0 becomes TITLE (1), the Button at index 3 becomes
        // CTA (4), and the media view at index 8 becomes MEDIA (9).
        View[] views = {new TextView(context), new TextView(context), new TextView(context), new Button(context),
                new RatingBar(context), new ImageView(context), new ImageView(context), new ImageView(context),
                new AdClientMediaView(context)};
        for (int i = 0; i < views.length; i++) {
            // Adding one makes the first view's id 1, which is TITLE; run and the tests find every
            // view by these ids.
            views[i].setId(i + 1);
            content.addView(views[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Callers pass this root to renderView, not the content container.
        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        return root;
    }

    /**
     * Each bind maps a binder view type to one of the ids above; the calls chain on the binder, so
     * the last one returns it.
     */
    public static AdClientNativeAdBinder createBinder() {
        return new AdClientNativeAdBinder()
                .bind(ViewType.TITLE_TEXT_VIEW, TITLE)
                .bind(ViewType.SPONSORED_TEXT_VIEW, SUBTITLE)
                .bind(ViewType.DESCRIPTION_TEXT_VIEW, TEXT)
                .bind(ViewType.CALL_TO_ACTION_VIEW, CTA)
                .bind(ViewType.RATING_VIEW, RATING)
                .bind(ViewType.ICON_IMAGE_VIEW, ICON)
                .bind(ViewType.MAIN_IMAGE_VIEW, IMAGE)
                .bind(ViewType.PRIVACY_ICON_IMAGE_VIEW, PRIVACY)
                .bind(ViewType.MEDIA_VIEW, MEDIA);
    }

    /**
     * Any other name, including a mistyped -Dnetwork, throws IllegalArgumentException before
     * anything loads; the ids passed to each adapter are fixed example strings.
     */
    public static AbstractNativeAdAdapter createAdapter(String network, Activity activity, AdClientNativeAd ad) throws Exception {
        switch (network) {
            case "admob":
                return new AdMobNativeAdAdapter(activity, ad, "example-app", "example-unit");
            case "applovin":
                return new AppLovinNativeAdAdapter(activity, ad, "example-sdk-key");
            case "appnext":
                return new AppnextNativeAdAdapter(activity, ad, "example-placement");
            case "avocarrot":
                return new AvocarrotNativeAdAdapter(activity, ad, "example-placement");
            case "pubnative":
                return new PubnativeNativeAdAdapter(activity, ad, "example-token", "example-placement");
            case "startapp":
                return new StartAppNativeAdAdapter(activity, ad, "example-app", true);
            default:
                throw new IllegalArgumentException("Unknown network: " + network);
        }
    }

    /**
     * Runs the main thread's tasks until the condition holds, for at most five seconds; false
     * when it never did.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time; each pass idles the looper, tests the condition and
        // then sleeps 10 ms, which gives background work time to post its results.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // The test runs on the main thread, so tasks posted there run only when idle drains
            // the queue; without it no listener callback would ever arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
        }
        return false;
    }

    /**
     * The app's listener: it records the ad's events.
     */
    public static class EventListener extends AbstractNativeAdListener {
        /**
         * A copy-on-write list, because a load run off the main thread can add events while the
         * test reads the list in waitFor.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onReceivedAd(Context context, AdClientNativeAd ad, boolean isReceived) {
            events.add("received");
        }

        @Override
        public void onFailedToReceiveAd(Context context, AdClientNativeAd ad, String reason) {
            // The reason is kept in the entry, so tests can match an exact string such as "failed:
            // boom".
            events.add("failed: " + reason);
        }

        @Override
        public void onClickedAd(Context context, AdClientNativeAd ad) {
            events.add("clicked");
        }

        @Override
        public void onShowedAd(Context context, AdClientNativeAd ad) {
            events.add("showed");
        }
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through its lifecycle to resumed before the layout is set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout layout = createAdLayout(activity);
        activity.setContentView(layout);
        AdClientNativeAd nativeAd = new AdClientNativeAd(activity);
        nativeAd.setRenderer(new AdClientNativeAdRenderer(createBinder()));
        final EventListener listener = new EventListener();
        nativeAd.setListener(listener);
        // Falls back to admob when -Dnetwork is not given.
        nativeAd.load(createAdapter(System.getProperty("network", "admob"), activity, nativeAd));
        // The result is ignored: if no event arrives within five seconds, events stays empty, the
        // received branch is skipped, and run prints "events: []" instead of failing.
        waitFor(() -> !listener.events.isEmpty());
        if (listener.events.contains("received")) {
            nativeAd.renderView(layout);
            // Images load asynchronously; loaded also accepts a hidden view, so an asset the ad
            // lacks does not make this wait run its full five seconds.
            waitFor(() -> loaded(layout, ICON) && loaded(layout, IMAGE) && loaded(layout, PRIVACY));
            layout.findViewById(CTA).performClick();
            // A deadline 300 ms ahead keeps waitFor idling the looper so the click's handling and
            // any callbacks it posts have time to run; the false return is ignored.
            final long settled = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > settled);
            // names[id - 1] relies on ids 1 to 9 following the same order as this array.
            String[] names = {"title", "subtitle", "text", "cta", "rating", "icon", "image", "privacy", "media"};
            for (int id = TITLE; id <= MEDIA; id++)
                System.out.println(names[id - 1] + ": " + describe(layout.findViewById(id)));
        }
        System.out.println("events: " + listener.events);
        // Destroy runs whether or not the ad was received.
        nativeAd.destroy();
    }

    private static boolean loaded(View layout, int id) {
        // Only called with ICON, IMAGE and PRIVACY, which createAdLayout makes ImageViews; an id
        // for any other view would throw ClassCastException.
        ImageView view = layout.findViewById(id);
        // A hidden view counts as done, because a view the renderer hid will never get a drawable.
        return view.getDrawable() != null || view.getVisibility() != View.VISIBLE;
    }

    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "(hidden)";
        if (view instanceof RatingBar)
            return String.valueOf(((RatingBar) view).getRating());
        // Button extends TextView, so the CTA prints its text here.
        if (view instanceof TextView)
            return String.valueOf(((TextView) view).getText());
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            return image == null ? "(empty)" : "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
        }
        // Reached only for the media view: this walks first children down to a leaf, for example
        // from AdClientMediaView to its VideoView, or through a network's own view group to the
        // view inside it.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(0);
        // A leaf VideoView prints the URI held by Robolectric's shadow; a leaf ImageView goes back
        // through describe to print its size or "(hidden)"; anything else, including an empty
        // group, gives "(empty)".
        return view instanceof VideoView ? "video " + shadowOf((VideoView) view).getVideoURIString()
                : view instanceof ImageView ? describe(view) : "(empty)";
    }
}
