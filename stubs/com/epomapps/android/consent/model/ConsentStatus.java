/* Stand-in for the consent library's ConsentStatus (stubs/). */
package com.epomapps.android.consent.model;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
