/*
 * Holds the targeting that the app sets on an AdClientNativeAd for its adapters to read; it is
 * null until set, so readers must allow null, as AdRequestTargeting does.
 */
package com.nordenor.android.sdk.util;

import com.nordenor.android.sdk.type.TargetingParams;

/**
 * Holds the parameters that the app gives a native ad; the adapters read its targeting.
 */
public class ParamParser {
    private TargetingParams targetingParams;

    public TargetingParams getTargetingParams() {
        return targetingParams;
    }

    public void setTargetingParams(TargetingParams targetingParams) {
        this.targetingParams = targetingParams;
    }
}
