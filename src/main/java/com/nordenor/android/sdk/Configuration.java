/*
 * Holds one process-wide debug flag in a static field, read and set through static accessors; it
 * starts false.
 */
package com.nordenor.android.sdk;

/**
 * The library's debug switch, set by the app.
 */
public final class Configuration {
    private static boolean debug;

    private Configuration() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Configuration.debug = debug;
    }
}
