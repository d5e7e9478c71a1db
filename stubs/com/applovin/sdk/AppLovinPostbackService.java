/* Stand-in (stubs/) for the AppLovin SDK, which cannot be had here. */
package com.applovin.sdk;

import java.io.IOException;

import standin.StandInAd;

public class AppLovinPostbackService {
    public static final int POSTBACK_FAILED = -1;

    /**
     * Requests the URL off the main thread and reports the result to the listener, when there is
     * one, on the main thread.
     */
    public void dispatchPostbackAsync(final String url, final AppLovinPostbackListener listener) {
        new Thread(() -> {
            boolean success;
            try {
                StandInAd.request(url);
                success = true;
            } catch (IOException e) {
                success = false;
            }
            final boolean result = success;
            if (listener != null)
                StandInAd.onMainThread(() -> {
                    if (result)
                        listener.onPostbackSuccess(url);
                    else
                        listener.onPostbackFailure(url, POSTBACK_FAILED);
                });
        }, "AppLovin-postback").start();
    }
}
