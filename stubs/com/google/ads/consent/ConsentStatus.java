/* Stand-in for Google's consent library ConsentStatus (stubs/). */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
