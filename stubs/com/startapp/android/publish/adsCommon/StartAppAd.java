/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    /**
     * The stand-in shows no splash ad, so there is nothing to turn off.
     */
    public static void disableSplash() {
    }
}
