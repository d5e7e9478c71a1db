/*
 * Adds the app's location and targeting to an AdMob request builder and returns the same builder
 * for chaining. A location is applied even when no targeting is given, and a null TargetingParams
 * stops there.
 */
package com.nordenor.android.sdk.networks.adapters.admob;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;

/**
 * Puts the app's targeting on an AdMob request: gender, birthday, location, interests as
 * keywords, and the child-directed flag, each only when it is set.
 */
public final class AdRequestTargeting {
    private AdRequestTargeting() {
    }

    public static AdRequest.Builder appendTargetParamsToRequestBuilder(TargetingParams targetingParams, Location location, AdRequest.Builder builder) {
        if (location != null)
            builder.setLocation(location);
        if (targetingParams == null)
            return builder;
        if (targetingParams.getGender() != null)
            builder.setGender(targetingParams.getGender() == Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        if (targetingParams.getBirthdayDate() != null)
            builder.setBirthday(targetingParams.getBirthdayDate());
        // getInterests never returns null, so no check is needed; each interest becomes one
        // keyword.
        for (String interest : targetingParams.getInterests())
            builder.addKeyword(interest);
        // Always sent, so the default false tags the request as not child-directed.
        builder.tagForChildDirectedTreatment(targetingParams.isForChildren());
        return builder;
    }
}
