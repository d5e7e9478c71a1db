/*
 * Combines an app-wide targeting switch with the consent library's stored status to decide whether
 * personal targeting may go to the ad networks. The switch starts true, and isTargetingAllowed
 * checks it through isTargetingEnabled before it asks the consent manager anything.
 */
package com.nordenor.android.sdk.managers;

import android.content.Context;

import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;

/**
 * Keeps the app's targeting switch and decides, with the user's consent, whether targeting may be
 * sent to the ad networks.
 */
public final class AdClientManager {
    /**
     * Shared by all callers and kept for the life of the process; it stays true until the app
     * calls setTargetingEnabled(false).
     */
    private static boolean targetingEnabled = true;

    private AdClientManager() {
    }

    public static void setTargetingEnabled(boolean enabled) {
        targetingEnabled = enabled;
    }

    public static boolean isTargetingEnabled(Context context) {
        return targetingEnabled;
    }

    /**
     * Targeting is allowed when it is enabled and the user's consent is personalised, or unknown
     * for a user outside the EEA.
     */
    public static boolean isTargetingAllowed(Context context) {
        if (!isTargetingEnabled(context))
            return false;
        ConsentInformationManager consent = ConsentInformationManager.getInstance(context);
        ConsentStatus status = consent.getConsentStatus();
        // Any status other than PERSONALIZED yields false, except UNKNOWN with NOT_IN_EEA; UNKNOWN
        // with any other location status also yields false.
        return status == ConsentStatus.PERSONALIZED
                || (status == ConsentStatus.UNKNOWN && consent.getLocationStatus() == LocationStatus.NOT_IN_EEA);
    }
}
