/* Stand-in (stubs/) for the Pubnative SDK, which cannot be had here. */
package net.pubnative.sdk.core.request;

import android.content.Context;

import standin.StandInAd;

public class PNRequest {
    public interface Listener {
        void onPNRequestLoadFinish(PNRequest request, PNAdModel model);

        void onPNRequestLoadFail(PNRequest request, Exception exception);
    }

    /**
     * Serves the ad on the main thread; no fill without ad.title.
     */
    public void start(Context context, String appToken, String placementName, Listener listener) {
        // The app token and placement are ignored here; the SDK requests ads for them.
        StandInAd.onMainThread(() -> {
            if (StandInAd.isFilled())
                listener.onPNRequestLoadFinish(this, new PNAdModel());
            else
                listener.onPNRequestLoadFail(this, new Exception("No fill"));
        });
    }
}
