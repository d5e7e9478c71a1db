/*
 * Sends debug messages to the platform log under the caller's tag.
 */
package com.nordenor.android.sdk.util;

import android.util.Log;

public final class AdClientLog {
    private AdClientLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
