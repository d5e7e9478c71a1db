/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
