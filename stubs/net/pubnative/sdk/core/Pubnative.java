/* Stand-in (stubs/) for the Pubnative SDK, which cannot be had here. */
package net.pubnative.sdk.core;

import net.pubnative.sdk.core.request.PNAdTargetingModel;

/**
 * Keeps the targeting and COPPA mode that it is given.
 */
public class Pubnative {
    private static boolean coppaMode;
    private static PNAdTargetingModel targeting;

    /**
     * Only stored here; the SDK applies COPPA mode to its requests.
     */
    public static void setCoppaMode(boolean enabled) {
        coppaMode = enabled;
    }

    public static boolean isCoppaModeEnabled() {
        return coppaMode;
    }

    public static void setTargeting(PNAdTargetingModel model) {
        targeting = model;
    }

    public static PNAdTargetingModel getTargeting() {
        return targeting;
    }
}
