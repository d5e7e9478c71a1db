/*
 * Checks the StartApp native adapter. A load fills the SDK's native ad, and rendering twice still
 * reports one impression. A CTA click both reports "clicked" and opens the ad's click URL, and
 * after destroy neither clicks nor renders add events. The constructor alone, with no load, sets
 * StartApp's app id, consent, consent time and ad preferences, and it drops targeting when consent
 * is refused.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.type.Gender;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Test;

import static com.nordenor.android.sdk.example.NativeAdExample.CTA;
import static com.nordenor.android.sdk.example.NativeAdExample.TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StartAppNativeAdAdapterTest extends NativeAdTestBase {

    @Test
    public void loadsRendersSendsTheClickAndTheImpression() throws Exception {
        ad("title", "Title", "click", "file:/store");
        load(new StartAppNativeAdAdapter(activity, nativeAd, "app", false));
        nativeAd.renderView(layout);
        nativeAd.renderView(layout);
        view(CTA).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
        // The click target is the "click" value given to ad().
        assertEquals("file:/store", startedActivity().getDataString());

        nativeAd.destroy();
        view(TITLE).performClick();
        nativeAd.renderView(layout);
        assertEquals("[received, showed, clicked]", events.toString());
    }

    @Test
    public void onlyAnActivityContextIsAccepted() {
        try {
            new StartAppNativeAdAdapter(activity.getApplicationContext(), nativeAd, "app", false);
            fail();
        } catch (Exception e) {
            assertEquals("Context not is instance of Activity", e.getMessage());
        }
    }

    @Test
    public void consentAndPreferencesReachStartApp() throws Exception {
        targeting.setAge(40);
        targeting.setGender(Gender.FEMALE);
        // The time is taken before the consent and the constructor, so the stored consent time
        // must be at least this value.
        long before = System.currentTimeMillis();
        consent(ConsentStatus.UNKNOWN, LocationStatus.NOT_IN_EEA);
        // There is no load here: the constructor itself must push the settings to StartAppSDK.
        new StartAppNativeAdAdapter(activity, nativeAd, "app", false);
        assertEquals("app", StartAppSDK.getAppId());
        assertTrue(StartAppSDK.getUserConsent());
        assertTrue(StartAppSDK.getConsentTimestamp() >= before);
        assertEquals(40, StartAppSDK.getAdPreferences().getAge());
        assertEquals(SDKAdPreferences.Gender.FEMALE, StartAppSDK.getAdPreferences().getGender());

        // UNKNOWN inside the EEA counts as refused consent.
        consent(ConsentStatus.UNKNOWN, LocationStatus.IN_EEA);
        new StartAppNativeAdAdapter(activity, nativeAd, "app", false);
        assertEquals(false, StartAppSDK.getUserConsent());
        assertNull("no targeting without consent", StartAppSDK.getAdPreferences().getGender());
    }

    @Test
    public void noAdReportsAFailure() throws Exception {
        load(new StartAppNativeAdAdapter(activity, nativeAd, "app", false));
        // A failure with no message is reported as "failed: null".
        assertEquals("[failed: null]", events.toString());
    }
}
