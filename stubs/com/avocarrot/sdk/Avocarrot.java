/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;
import java.util.List;

/**
 * Keeps the settings that it is given.
 */
public class Avocarrot {
    private static boolean consent;
    private static Date userBirthday;
    private static Gender userGender;
    private static List<String> userInterests;
    private static boolean testMode;
    private static boolean debugMode;

    public static void hasConsent(boolean consent) {
        Avocarrot.consent = consent;
    }

    public static boolean isConsentGiven() {
        return consent;
    }

    public static void setUserBirthday(Date birthday) {
        userBirthday = birthday;
    }

    public static Date getUserBirthday() {
        return userBirthday;
    }

    public static void setUserGender(Gender gender) {
        userGender = gender;
    }

    public static Gender getUserGender() {
        return userGender;
    }

    public static void setUserInterests(List<String> interests) {
        userInterests = interests;
    }

    public static List<String> getUserInterests() {
        return userInterests;
    }

    public static void setTestMode(boolean testMode) {
        Avocarrot.testMode = testMode;
    }

    public static void setDebugMode(boolean debugMode) {
        Avocarrot.debugMode = debugMode;
    }
}
