/*
 * Exercises the AdMob adapter against ad.* properties. A content ad loads, renders wrapped in
 * AdMob's content ad view and opens its click URL, while an app install ad gives a rating and its
 * own wrapper view, and an ad with no properties fails. The tests also check that each consent
 * status is copied into Google's consent and that AdRequestTargeting puts only the targeting that
 * is set on the request. Finally, video events must reach the app's media callback, and after
 * destroy, even when called twice, a click no longer reports.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.location.Location;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.networks.adapters.admob.AdRequestTargeting;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import static com.nordenor.android.sdk.example.NativeAdExample.CTA;
import static com.nordenor.android.sdk.example.NativeAdExample.MEDIA;
import static com.nordenor.android.sdk.example.NativeAdExample.TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdMobNativeAdAdapterTest extends NativeAdTestBase {

    @Test
    public void loadsRendersAndReportsTheClick() throws Exception {
        ad("title", "Title", "text", "Text", "cta", "Open", "icon", "file:/icon.png", "image", "file:/image.png", "click", "file:/landing");
        load(new AdMobNativeAdAdapter(activity, nativeAd, "app-id", "unit"));
        assertEquals("[received]", events.toString());
        assertEquals("file:/icon.png", nativeAd.getImageAsset(AssetType.ICON_IMAGE).getUrl());
        assertEquals("Open", nativeAd.getTextAsset(AssetType.CALL_TO_ACTION_TEXT));

        nativeAd.renderView(layout);
        // Rendering wraps the app's content in AdMob's content ad view, which becomes the root's
        // first child.
        assertTrue(layout.getChildAt(0) instanceof NativeContentAdView);
        // Clicking the app's CTA reports "clicked" and starts an activity for the click URL.
        view(CTA).performClick();
        assertEquals("[received, clicked]", events.toString());
        assertEquals("file:/landing", startedActivity().getDataString());
    }

    @Test
    public void appInstallAdGivesItsRatingAndNoFillGivesTheErrorCode() throws Exception {
        ad("title", "Title", "rating", "4.5", "type", "app_install");
        // An empty app id is passed here, and the load still succeeds.
        load(new AdMobNativeAdAdapter(activity, nativeAd, "", "unit"));
        // The rating comes back as the text "4.5", not as a number.
        assertEquals("4.5", nativeAd.getTextAsset(AssetType.RATING));
        nativeAd.renderView(layout);
        // The type property app_install switches the wrapper to the app install ad view.
        assertTrue(layout.getChildAt(0) instanceof NativeAppInstallAdView);

        // With no ad properties the load fails, and the reason carries AdMob's numeric error code.
        clearAd();
        events.clear();
        load(new AdMobNativeAdAdapter(activity, nativeAd, "", "unit"));
        assertEquals("[failed: Error code: 3]", events.toString());
    }

    @Test
    public void userConsentReachesGoogleConsent() throws Exception {
        for (ConsentStatus status : ConsentStatus.values()) {
            // IN_EEA for every status, so that each status is passed on to Google's consent.
            consent(status, LocationStatus.IN_EEA);
            // Cleared so that the base class's load waits for this round's event.
            events.clear();
            load(new AdMobNativeAdAdapter(activity, nativeAd, "", "unit"));
            // Compared by name, so every ConsentStatus needs a Google constant of the same name.
            assertEquals(status.name(), ConsentInformation.getInstance(activity).getConsentStatus().name());
        }
    }

    @Test
    public void targetingGoesOnTheRequestOnlyWhereSet() {
        Location location = new Location("gps");
        targeting.setGender(Gender.FEMALE);
        targeting.setBirthdayDate(new Date(0));
        // Interests become the request's keywords, which it holds as a set, so their order is not
        // checked.
        targeting.setInterests(Arrays.asList("cars", "chess"));
        targeting.setForChildren(true);
        AdRequest request = AdRequestTargeting.appendTargetParamsToRequestBuilder(targeting, location, new AdRequest.Builder()).build();
        assertEquals(AdRequest.GENDER_FEMALE, request.getGender());
        assertEquals(new Date(0), request.getBirthday());
        assertEquals(location, request.getLocation());
        assertEquals(new HashSet<>(Arrays.asList("cars", "chess")), request.getKeywords());
        assertTrue(request.getChildDirectedTreatment());

        // With nothing set and a null location, the request keeps its defaults: unknown gender, no
        // birthday and not child-directed.
        AdRequest empty = AdRequestTargeting.appendTargetParamsToRequestBuilder(new TargetingParams(), null, new AdRequest.Builder()).build();
        assertEquals(AdRequest.GENDER_UNKNOWN, empty.getGender());
        assertNull(empty.getBirthday());
        assertFalse(empty.getChildDirectedTreatment());
    }

    @Test
    public void videoEventsReachTheAppsMediaCallback() throws Exception {
        recordMediaEvents();
        ad("title", "Title", "video", "file:/video.mp4");
        load(new AdMobNativeAdAdapter(activity, nativeAd, "", "unit"));
        nativeAd.renderView(layout);
        AdClientMediaView mediaView = view(MEDIA);
        ViewGroup networkMediaView = (ViewGroup) mediaView.getThirdPartyMediaView();
        // Rendering a second time reuses the same network media view instead of creating another.
        nativeAd.renderView(layout);
        assertEquals(networkMediaView, mediaView.getThirdPartyMediaView());

        ShadowVideoView video = shadowOf((VideoView) networkMediaView.getChildAt(0));
        // Prepared yields both start and play, and completion yields completed, in that order.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("[start, play, completed]", media.toString());

        // A second destroy must not throw; afterwards a click on a bound view no longer reports
        // "clicked".
        nativeAd.destroy();
        nativeAd.destroy();
        view(TITLE).performClick();
        assertEquals("[received]", events.toString());
    }
}
