/* Stand-in (stubs/) for the Pubnative SDK, which cannot be had here. */
package net.pubnative.sdk.core.adapter.request;

import android.view.ViewGroup;

import net.pubnative.sdk.core.request.PNAdModel;

/**
 * Reads a loaded ad model and tracks it on the ad's view.
 */
public class PubnativeHelper {
    private PNAdModel adModel;

    public void setAdModel(PNAdModel adModel) {
        this.adModel = adModel;
    }

    public PNAdModel getAdModel() {
        return adModel;
    }

    public String getTitle() {
        return adModel.getTitle();
    }

    public String getDescription() {
        return adModel.getDescription();
    }

    public String getIconUrl() {
        return adModel.getIconUrl();
    }

    public String getBannerUrl() {
        return adModel.getBannerUrl();
    }

    public String getCallToAction() {
        return adModel.getCallToAction();
    }

    public float getStarRating() {
        return adModel.getStarRating();
    }

    public String getContentInfoImageUrl() {
        return adModel.getContentInfoImageUrl();
    }

    public String getContentInfoClickUrl() {
        return adModel.getContentInfoClickUrl();
    }

    public void startTracking(ViewGroup view) {
        adModel.startTracking(view);
    }

    public void stopTracking() {
        if (adModel != null)
            adModel.stopTracking();
    }
}
