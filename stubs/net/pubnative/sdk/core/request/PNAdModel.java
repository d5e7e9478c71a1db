/* Stand-in (stubs/) for the Pubnative SDK, which cannot be had here. */
package net.pubnative.sdk.core.request;

import android.view.View;
import android.view.ViewGroup;

import standin.StandInAd;

public class PNAdModel {
    public interface Listener {
        void onPNAdImpression(PNAdModel model);

        void onPNAdClick(PNAdModel model);
    }

    private Listener listener;
    private ViewGroup trackedView;
    private boolean impressionTracked;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return StandInAd.get("title");
    }

    public String getDescription() {
        return StandInAd.get("text");
    }

    public String getIconUrl() {
        return StandInAd.get("icon");
    }

    public String getBannerUrl() {
        return StandInAd.get("image");
    }

    public String getCallToAction() {
        return StandInAd.get("cta");
    }

    public float getStarRating() {
        return StandInAd.rating();
    }

    public String getContentInfoImageUrl() {
        return StandInAd.get("privacy");
    }

    public String getContentInfoClickUrl() {
        return StandInAd.get("privacy.click");
    }

    /**
     * The ad is shown in the view: its impression is reported once, and a click on the view or
     * on a view inside it is the ad's click.
     */
    public void startTracking(ViewGroup view) {
        trackedView = view;
        setClickListener(view, v -> {
            StandInAd.open(v.getContext(), StandInAd.get("click"));
            if (listener != null)
                listener.onPNAdClick(this);
        });
        // The impression is reported as soon as tracking starts, and only if a listener is set by
        // then, unlike the SDK, which reports it once the view is seen on screen.
        if (!impressionTracked && listener != null) {
            impressionTracked = true;
            StandInAd.track(StandInAd.get("impression"));
            listener.onPNAdImpression(this);
        }
    }

    public void stopTracking() {
        if (trackedView != null) {
            setClickListener(trackedView, null);
            trackedView = null;
        }
    }

    private static void setClickListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                setClickListener(((ViewGroup) view).getChildAt(i), clickListener);
    }
}
