/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK, which initializes itself with the application ID.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
