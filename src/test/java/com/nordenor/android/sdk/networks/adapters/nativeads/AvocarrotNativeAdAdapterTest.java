/*
 * Checks the Avocarrot native adapter against the Avocarrot stubs. A load maps the ad's assets,
 * including prefetched drawables, into the SDK's native ad, and rendering ties the CTA and privacy
 * views to the network's click handlers. Consent and targeting land in Avocarrot's static
 * settings, which persist from one load to the next. Each later assertion therefore checks what
 * the latest load wrote or left unchanged.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.widget.ImageView;

import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.Gender;
import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static com.nordenor.android.sdk.example.NativeAdExample.CTA;
import static com.nordenor.android.sdk.example.NativeAdExample.PRIVACY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AvocarrotNativeAdAdapterTest extends NativeAdTestBase {

    @Test
    public void loadsRendersAndReportsTheNetworksImpressionAndClick() throws Exception {
        ad("title", "Title", "icon", png(12, 10), "privacy", png(5, 5), "privacy.click", "file:/privacy", "rating", "3.5");
        AvocarrotNativeAdAdapter adapter = new AvocarrotNativeAdAdapter(activity, nativeAd, "placement");
        load(adapter);
        ImageAsset icon = nativeAd.getImageAsset(AssetType.ICON_IMAGE);
        assertEquals(12, icon.getWidth());
        // The stub reads a drawable only when the config asks for one, so a non-null drawable
        // shows that the adapter turns on icon prefetching.
        assertNotNull(icon.getDrawable());
        assertEquals("3.5", nativeAd.getTextAsset(AssetType.RATING));

        nativeAd.renderView(layout);
        assertTrue(adapter.isSupportNetworkHasPrivacyIcon() && adapter.isShowedMinimalTimeFromSupportNetwork());
        // The privacy view gets the ad-choice image that the stub built from the "privacy" key.
        assertNotNull(((ImageView) view(PRIVACY)).getDrawable());
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
        // The stub's ad-choice click handler opens the ad-choice click URL, which it took from
        // "privacy.click".
        view(PRIVACY).performClick();
        assertEquals("file:/privacy", startedActivity().getDataString());

        // Destroying the SDK's native ad must reach the network ad, so the CTA click afterwards
        // adds no event.
        nativeAd.destroy();
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
    }

    @Test
    public void onlyAnActivityContextIsAccepted() {
        try {
            new AvocarrotNativeAdAdapter(activity.getApplicationContext(), nativeAd, "placement");
            fail();
        } catch (Exception e) {
            // The exact message is compared, wording included.
            assertEquals("Context not is instance of Activity", e.getMessage());
        }
    }

    @Test
    public void consentAndTargetingReachAvocarrot() throws Exception {
        // UNKNOWN outside the EEA counts as consent given.
        consent(ConsentStatus.UNKNOWN, LocationStatus.NOT_IN_EEA);
        targeting.setBirthdayDate(new Date(0));
        targeting.setGender(com.nordenor.android.sdk.type.Gender.MALE);
        targeting.setInterests(Arrays.asList("chess"));
        new AvocarrotNativeAdAdapter(activity, nativeAd, "placement").load();
        assertTrue(Avocarrot.isConsentGiven());
        assertEquals(new Date(0), Avocarrot.getUserBirthday());
        assertEquals(Gender.MALE, Avocarrot.getUserGender());
        assertEquals(Arrays.asList("chess"), Avocarrot.getUserInterests());

        consent(ConsentStatus.UNKNOWN, LocationStatus.IN_EEA);
        targeting.setGender(com.nordenor.android.sdk.type.Gender.FEMALE);
        new AvocarrotNativeAdAdapter(activity, nativeAd, "placement").load();
        assertFalse(Avocarrot.isConsentGiven());
        assertEquals(Gender.FEMALE, Avocarrot.getUserGender());

        AdClientManager.setTargetingEnabled(false);
        // Gender is cleared by hand because Avocarrot keeps it in a static field. With targeting
        // off the adapter must leave it unset, so it stays null.
        Avocarrot.setUserGender(null);
        new AvocarrotNativeAdAdapter(activity, nativeAd, "placement").load();
        assertNull(Avocarrot.getUserGender());
    }

    @Test
    public void failureReportsItsReason() throws Exception {
        // There is no ad() call here, so there is no title and the stub answers NO_FILL. The
        // adapter passes on the status's name as the reason.
        load(new AvocarrotNativeAdAdapter(activity, nativeAd, "placement"));
        assertEquals("[failed: NO_FILL]", events.toString());
    }
}
