/*
 * Connects an Appnext native ad to the SDK's abstract native ad lifecycle. load() initialises
 * Appnext, sets a consent flag taken from the consent manager, builds a request with an optional
 * targeting category, and forwards Appnext's loaded, error, click and impression callbacks to
 * abstractNativeAdListener. On success it copies the icon, wide image, texts and any video URL
 * into SDK assets. prepareView() calls methods on the nativeAd field that load() creates, so it
 * must run after load(); it wraps the host view in an Appnext NativeAdView, registers clickable
 * views and sizes Appnext's privacy icon to match the host layout.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.appnext.nativeads.PrivacyIcon;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The Appnext native ad adapter.
 */
public class AppnextNativeAdAdapter extends AbstractNativeAdAdapter {

    /**
     * Created in load() and cleared by destroy(), so it is null before loading and after teardown.
     */
    private NativeAd nativeAd;
    /**
     * Replaced by a new instance on every prepareView() call.
     */
    private NativeAdView nativeAdView;
    private String placementId;

    public AppnextNativeAdAdapter(@NonNull Context context, @NonNull AdClientNativeAd nativeAd, String placementId) throws Exception {
        super(AdNetworkType.APPNEXT, context, nativeAd);
        this.placementId = placementId;
    }

    @Override
    protected void load() throws Exception {
        // Appnext is initialised before setParam and before the NativeAd is built, so both see an
        // initialised SDK.
        Appnext.init(getContext());

        // Starts as "false", so any consent status not matched by a case below sends no consent.
        String consent = "false";
        switch (ConsentInformationManager.getInstance(getContext()).getConsentStatus()) {
            case PERSONALIZED:
                consent = "true";
                break;
            // When the status is unknown, consent is "true" only if the location status is
            // NOT_IN_EEA; every other location status gives "false".
            case UNKNOWN:
                consent = ConsentInformationManager.getInstance(getContext()).getLocationStatus() == LocationStatus.NOT_IN_EEA
                        ? "true" : "false";
                break;
            case NON_PERSONALIZED:
                consent = "false";
                break;
        }
        // Set before loadAd so the request is made with this consent value.
        Appnext.setParam("consent", consent);

        NativeAdListener appnextAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdLoaded");
                // Width and height are passed as 0 because only URLs are read from the Appnext ad.
                addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAd.getIconURL(), 0, 0));
                addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAd.getWideImageURL(), 0, 0));
                addTextAsset(AssetType.TITLE_TEXT, nativeAd.getAdTitle());
                // The Appnext categories string is shown as the subtitle text.
                addTextAsset(AssetType.SUBTITLE_TEXT, nativeAd.getCategories());
                addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAd.getAdDescription());
                addTextAsset(AssetType.RATING, nativeAd.getStoreRating());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAd.getCTAText());

                // A null or blank URL such as "  " adds no video asset, so only the image assets
                // remain.
                if (nativeAd.getVideoUrl() != null && !nativeAd.getVideoUrl().trim().isEmpty()) {
                    addVideoAsset(new VideoAsset(nativeAd.getVideoUrl(), 0, 0));
                }
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onError(NativeAd nativeAd, AppnextError appnextError) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onError :  " + appnextError + ", ErrorMessage: " + appnextError.getErrorMessage());
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd());
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: onAdClicked");
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }

            @Override
            public void adImpression(NativeAd nativeAd) {
                AdClientLog.d("AdClientSDK", "[APPNEXT] [NATIVE]: adImpression");
                // Both flags mark Appnext's own impression report as covering the minimal show
                // time and the impression, which fits waitForShowedMinimalTimeFromSupportNetwork()
                // returning true.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onImpression(getContext(), getNativeAd());
            }
        };

        nativeAd = new NativeAd(getContext(), placementId);
        nativeAd.setPrivacyPolicyColor(1);
        nativeAd.setPrivacyPolicyPosition(1);

        nativeAd.setAdListener(appnextAdListener);
        NativeAdRequest adRequest = new NativeAdRequest();

        // Categories are set only when targeting is enabled and a param parser exists; otherwise
        // the request carries none.
        if (AdClientManager.isTargetingEnabled(getContext())
                && getNativeAd() != null
                && getNativeAd().getParamParser() != null) {
            // getCategory may return null when there are no targeting categories.
            adRequest.setCategories(getCategory(getNativeAd().getParamParser().getTargetingParams()));
        }

        // The request accepts every caching mode and creative type, and asks for long,
        // high-quality video.
        adRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.ALL);
        adRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
        adRequest.setVideoLength(NativeAdRequest.VideoLength.LONG);
        adRequest.setVideoQuality(NativeAdRequest.VideoQuality.HIGH);
        nativeAd.loadAd(adRequest);
    }

    /**
     * Copies the categories into an ArrayList and returns the first one in that collection's
     * iteration order; it returns null when the params, the category collection or its contents
     * are missing or empty.
     */
    private String getCategory(TargetingParams targetingParams) {
        if (targetingParams != null
                && targetingParams.getCategories() != null
                && targetingParams.getCategories().size() > 0) {
            return new ArrayList<>(targetingParams.getCategories()).get(0);
        }
        return null;
    }

    @Override
    protected synchronized void prepareView(@NonNull View adView) throws Exception {
        // The removal runs on the host view before a fresh NativeAdView is inserted, so each call
        // rebuilds the wrapper from the host view.
        AdClientNativeAdRenderer.removeAdNetworkAdView(adView, true);
        nativeAdView = new NativeAdView(adView.getContext());
        AdClientNativeAdRenderer.insertAdNetworkAdView(adView, nativeAdView, true);

        // An active AdClientMediaView in the media slot is deactivated before Appnext takes over
        // the view.
        View mediaView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaView != null && mediaView instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;
            if (adClientMediaView.isActive()) {
                adClientMediaView.deactivate();
            }
        }
        if (getNativeAd() != null && getNativeAd().getRenderer() != null) {
            List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(adView);
            // A null or empty list skips click registration entirely.
            if (clickableViews != null && clickableViews.size() > 0) {
                nativeAd.registerClickableViews(clickableViews);
            }
        }
        // The privacy icon is searched for only after the view is handed to Appnext, inside that
        // same NativeAdView.
        nativeAd.setNativeAdView(nativeAdView);
        PrivacyIcon privacyIconView = findPrivacyIconView(nativeAdView);
        if (privacyIconView != null) {
            privacyIconView.setBackgroundColor(Color.TRANSPARENT);

            View privacyFromAdClientView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
            // Appnext's icon takes the width, height and padding of the binder's privacy
            // ImageView; for example, a 24x24 slot with 4px padding gives the PrivacyIcon the same
            // box.
            if (privacyFromAdClientView != null && privacyFromAdClientView instanceof ImageView) {
                ViewGroup.LayoutParams lp = privacyFromAdClientView.getLayoutParams();
                if (lp != null && privacyIconView.getLayoutParams() != null) {
                    privacyIconView.getLayoutParams().width = lp.width;
                    privacyIconView.getLayoutParams().height = lp.height;
                    privacyIconView.setPadding(
                            privacyFromAdClientView.getPaddingLeft(),
                            privacyFromAdClientView.getPaddingTop(),
                            privacyFromAdClientView.getPaddingRight(),
                            privacyFromAdClientView.getPaddingBottom());
                }
            }
        }
        // Set to true whether or not a PrivacyIcon was found.
        setSupportNetworkHasPrivacyIcon(true);
    }

    /**
     * Depth-first search in child order that returns the first PrivacyIcon it finds, or null. A
     * child ViewGroup is searched inside but is never itself tested as a PrivacyIcon.
     */
    private PrivacyIcon findPrivacyIconView(ViewGroup view) {

        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if (v instanceof ViewGroup) {
                PrivacyIcon privacyIcon = findPrivacyIconView((ViewGroup) v);
                if (privacyIcon != null)
                    return privacyIcon;
            } else {
                if (v instanceof PrivacyIcon)
                    return (PrivacyIcon) v;
            }
        }

        return null;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    /**
     * Returning true ties the minimal-show timing to the adImpression callback above.
     */
    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    /**
     * Appnext needs no pause or resume handling here.
     */
    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    /**
     * Asks for load() to run on the UI thread, where the Appnext ad is built.
     */
    @Override
    protected boolean loadInUiThread() {
        return true;
    }
}
