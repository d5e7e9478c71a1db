/*
 * Checks the Pubnative native adapter. A load maps the banner and privacy icon URLs into the SDK's
 * native ad, and rendering wires up the CTA and privacy views. Targeting and COPPA mode go to
 * Pubnative's static state. Rendering twice still gives one "showed", and a destroy, whether after
 * rendering or while a request is pending, stops further events.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.os.Looper;

import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.type.Gender;

import net.pubnative.sdk.core.Pubnative;
import net.pubnative.sdk.core.request.PNAdTargetingModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nordenor.android.sdk.example.NativeAdExample.CTA;
import static com.nordenor.android.sdk.example.NativeAdExample.PRIVACY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PubnativeNativeAdAdapterTest extends NativeAdTestBase {

    @Test
    public void loadsRendersAndReportsTheNetworksImpressionClickAndPrivacyLink() throws Exception {
        ad("title", "Title", "image", "file:/banner.png", "privacy", "file:/info.png", "privacy.click", "file:/info");
        load(new PubnativeNativeAdAdapter(activity, nativeAd, "token", "placement"));
        assertEquals("file:/banner.png", nativeAd.getImageAsset(AssetType.MAIN_IMAGE).getUrl());
        assertEquals("file:/info.png", nativeAd.getImageAsset(AssetType.PRIVACY_ICON_IMAGE).getUrl());

        nativeAd.renderView(layout);
        // The second render must not report a second impression: the list below holds a single
        // "showed".
        nativeAd.renderView(layout);
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
        view(PRIVACY).performClick();
        assertEquals("file:/info", startedActivity().getDataString());

        nativeAd.destroy();
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
    }

    @Test
    public void targetingReachesPubnativeWhenAllowed() throws Exception {
        consent(ConsentStatus.PERSONALIZED, LocationStatus.IN_EEA);
        // The list is a mutable copy so that it can be changed after the load, which shows whether
        // the adapter copied it.
        List<String> interests = new ArrayList<>(Arrays.asList("chess"));
        targeting.setAge(30);
        targeting.setGender(Gender.FEMALE);
        targeting.setInterests(interests);
        new PubnativeNativeAdAdapter(activity, nativeAd, "token", "placement").load();
        PNAdTargetingModel model = Pubnative.getTargeting();
        assertEquals(Integer.valueOf(30), model.age);
        // The SDK's FEMALE is sent as "f".
        assertEquals("f", model.gender);
        // Adding to the app's list after the load leaves the model's interests as they were, so
        // the adapter hands over its own copy.
        interests.add("cars");
        assertEquals(Arrays.asList("chess"), model.interests);
        assertFalse(Pubnative.isCoppaModeEnabled());

        // For children, COPPA mode is switched on and age and gender are left out of the
        // targeting.
        targeting.setForChildren(true);
        new PubnativeNativeAdAdapter(activity, nativeAd, "token", "placement").load();
        assertTrue(Pubnative.isCoppaModeEnabled());
        assertNull(Pubnative.getTargeting().age);
        assertNull(Pubnative.getTargeting().gender);
        // COPPA mode is static in Pubnative, so it is reset for the tests that follow.
        Pubnative.setCoppaMode(false);
    }

    @Test
    public void requestThatEndsAfterDestroyIsIgnored() throws Exception {
        ad("title", "Title");
        PubnativeNativeAdAdapter adapter = new PubnativeNativeAdAdapter(activity, nativeAd, "token", "placement");
        adapter.load();
        // Destroy comes before the main looper is idled, so any result still queued there arrives
        // after it and must add no event.
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
    }

    @Test
    public void failedRequestReportsItsMessage() throws Exception {
        load(new PubnativeNativeAdAdapter(activity, nativeAd, "token", "placement"));
        // With no ad set the request fails, and its message, "No fill", is passed on as the
        // reason.
        assertEquals("[failed: No fill]", events.toString());
    }
}
