/*
 * Holds one process-wide test-mode flag in a static field, read and changed only through the
 * static getter and setter, so every ad view shares it.
 */
package com.nordenor.android.sdk.view;

/**
 * Base of the library's ad views; it keeps the test-mode switch that the app sets.
 */
public abstract class AbstractAdClientView {
    private static boolean testMode;

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        AbstractAdClientView.testMode = testMode;
    }
}
