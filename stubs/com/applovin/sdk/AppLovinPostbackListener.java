/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.sdk;

public interface AppLovinPostbackListener {
    void onPostbackSuccess(String url);

    void onPostbackFailure(String url, int errorCode);
}
