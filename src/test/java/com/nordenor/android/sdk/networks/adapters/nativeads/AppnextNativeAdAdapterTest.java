/*
 * Checks the Appnext native adapter against the Appnext stubs. A load copies the network's fields
 * into the SDK's native ad. Rendering wraps the layout in the network's NativeAdView, and
 * impression and click reach the events list through the network's listener. The later tests read
 * static state that a load leaves behind: Appnext's "consent" param and the request kept by
 * NativeAd.getLastRequest. Each of those assertions therefore sees only the most recent load.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appnext.base.Appnext;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;
import com.appnext.nativeads.PrivacyIcon;
import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;
import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.NativeAdTestBase;
import com.nordenor.android.sdk.nativeads.asset.AssetType;

import org.junit.Test;

import java.util.Arrays;

import static com.nordenor.android.sdk.example.NativeAdExample.PRIVACY;
import static com.nordenor.android.sdk.example.NativeAdExample.TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppnextNativeAdAdapterTest extends NativeAdTestBase {

    @Test
    public void loadsRendersAndReportsTheNetworksImpressionAndClick() throws Exception {
        // The stub's getCategories returns the "subtitle" value, so a SUBTITLE_TEXT of "Games"
        // shows that the adapter takes the subtitle from the network's categories.
        ad("title", "Title", "subtitle", "Games", "rating", "4.1", "video", "file:/video.mp4");
        AppnextNativeAdAdapter adapter = new AppnextNativeAdAdapter(activity, nativeAd, "placement");
        load(adapter);
        assertEquals("Games", nativeAd.getTextAsset(AssetType.SUBTITLE_TEXT));
        assertEquals("file:/video.mp4", nativeAd.getVideoAsset().getUrl());

        nativeAd.renderView(layout);
        assertTrue(layout.getChildAt(0) instanceof NativeAdView);
        // Both flags are expected to be true after rendering. The "showed" event comes from the
        // adImpression call that the stub makes once setNativeAdView is given the NativeAdView.
        assertTrue(adapter.isShowedMinimalTimeFromSupportNetwork() && adapter.isImpressionsSentBySupportNetwork());
        view(TITLE).performClick();
        assertEquals("[received, showed, clicked]", events.toString());

        // A second destroy must not throw. After destroy the stub's listener is null, so the click
        // below neither opens a URL nor adds an event.
        adapter.destroy();
        adapter.destroy();
        view(TITLE).performClick();
        assertEquals("[received, showed, clicked]", events.toString());
    }

    @Test
    public void consentParamFollowsConsentAndLocation() throws Exception {
        // Each row holds a consent status, a location and the expected param. Consent holds for
        // PERSONALIZED, and for UNKNOWN outside the EEA; UNKNOWN inside the EEA and
        // NON_PERSONALIZED both give "false".
        String[][] cases = {{"PERSONALIZED", "IN_EEA", "true"}, {"UNKNOWN", "NOT_IN_EEA", "true"},
                {"UNKNOWN", "IN_EEA", "false"}, {"NON_PERSONALIZED", "NOT_IN_EEA", "false"}};
        for (String[] c : cases) {
            consent(ConsentStatus.valueOf(c[0]), LocationStatus.valueOf(c[1]));
            new AppnextNativeAdAdapter(activity, nativeAd, "placement").load();
            assertEquals(c[0] + " " + c[1], c[2], Appnext.getParam("consent"));
        }
    }

    @Test
    public void requestCarriesTheFirstCategoryWhenTargetingIsEnabled() throws Exception {
        // Only the first of the two categories reaches the request, whose categories field holds a
        // single string.
        targeting.setCategories(Arrays.asList("games", "sports"));
        new AppnextNativeAdAdapter(activity, nativeAd, "placement").load();
        assertEquals("games", NativeAd.getLastRequest().getCategories());

        AdClientManager.setTargetingEnabled(false);
        new AppnextNativeAdAdapter(activity, nativeAd, "placement").load();
        assertNull(NativeAd.getLastRequest().getCategories());
    }

    @Test
    public void privacyIconTakesTheSizeAndPaddingOfTheAppsPrivacyView() throws Exception {
        view(PRIVACY).setLayoutParams(new LinearLayout.LayoutParams(24, 18));
        view(PRIVACY).setPadding(1, 2, 3, 4);
        ad("title", "Title");
        load(new AppnextNativeAdAdapter(activity, nativeAd, "placement"));
        nativeAd.renderView(layout);
        ViewGroup networkView = (ViewGroup) layout.getChildAt(0);
        // The privacy icon is the NativeAdView's last child because the stub's setNativeAdView
        // adds it after the rendered content.
        PrivacyIcon icon = (PrivacyIcon) networkView.getChildAt(networkView.getChildCount() - 1);
        assertEquals(24, icon.getLayoutParams().width);
        assertEquals(18, icon.getLayoutParams().height);
        // setPadding takes left, top, right and bottom in that order, so a bottom of 4 and a left
        // of 1 show that each side was copied from the app's privacy view.
        assertEquals(4, icon.getPaddingBottom());
        assertEquals(1, icon.getPaddingLeft());
    }
}
