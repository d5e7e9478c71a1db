/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps what init and setUserConsent are given.
 */
public class StartAppSDK {
    private static String appId;
    private static SDKAdPreferences adPreferences;
    private static Boolean userConsent;
    private static long consentTimestamp;

    /**
     * The activity and simulator flag are ignored here; the StartApp SDK starts up with them.
     */
    public static void init(Activity activity, String appId, SDKAdPreferences adPreferences, boolean simulator) {
        StartAppSDK.appId = appId;
        StartAppSDK.adPreferences = adPreferences;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean consent) {
        userConsent = consent;
        consentTimestamp = timestamp;
    }

    public static String getAppId() {
        return appId;
    }

    public static SDKAdPreferences getAdPreferences() {
        return adPreferences;
    }

    public static Boolean getUserConsent() {
        return userConsent;
    }

    public static long getConsentTimestamp() {
        return consentTimestamp;
    }
}
