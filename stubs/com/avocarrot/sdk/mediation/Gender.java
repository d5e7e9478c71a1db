/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.mediation;

public enum Gender {
    MALE, FEMALE
}
