/*
 * Connects an Avocarrot native assets ad to the SDK's abstract native ad lifecycle. The
 * constructor rejects any Context that is not an Activity. load() pushes consent, optional user
 * targeting and test-mode flags onto the global Avocarrot object, then loads through
 * NativeAssetsAdPool with icon, image and ad-choice prefetching. The load callback stores the
 * returned model and copies it into SDK assets. prepareView() does its registration only once both
 * nativeAssetsAd and customModel are set, and destroy() detaches the callback and views and clears
 * these fields.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.Configuration;
import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;

import java.util.List;

/**
 *  Avocarrot native ad adapter.
 */
public class AvocarrotNativeAdAdapter extends AbstractNativeAdAdapter {

    private String placementId;
    /**
     * Kept in a field so destroy() can drop the reference along with the ad.
     */
    private NativeAssetsAdCallback nativeAssetsAdCallback;
    /**
     * Returned by NativeAssetsAdPool.load; prepareView() registers views on it and destroy() tears
     * it down.
     */
    private NativeAssetsAd nativeAssetsAd;
    /**
     * Set in onAdLoaded; prepareView() needs it to be non-null and reads its ad choice to decide
     * the privacy-icon flag.
     */
    private NativeAssets customModel;

    public AvocarrotNativeAdAdapter(Context context, AdClientNativeAd nativeAd, String placementId) throws Exception {
        super(AdNetworkType.AVOCARROT, context, nativeAd);
        this.placementId = placementId;

        // Checked after the base constructor has run, so a non-Activity context fails construction
        // with an exception.
        if (!(context instanceof Activity)) {
            throw new Exception("Context not is instance of Activity");
        }
    }

    @Override
    protected void load() throws Exception {
        // Defaults to false, so any consent status not matched by a case below withholds consent.
        boolean consent = false;
        switch (ConsentInformationManager.getInstance(getContext()).getConsentStatus()) {
            case PERSONALIZED:
                consent = true;
                break;
            case UNKNOWN:
                // An unknown status grants consent only when the location status is NOT_IN_EEA.
                consent = ConsentInformationManager.getInstance(getContext()).getLocationStatus() == LocationStatus.NOT_IN_EEA;
                break;
            case NON_PERSONALIZED:
                consent = false;
                break;
        }
        // A static Avocarrot setting, so it covers later requests made through the SDK.
        Avocarrot.hasConsent(consent);

        /* User targeting */
        if (AdClientManager.isTargetingEnabled(getContext())) {
            // Birthday, gender and interests are each forwarded only when they are non-null.
            TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();
            if (targetingParams != null) {
                if (targetingParams.getBirthdayDate() != null) {
                    Avocarrot.setUserBirthday(targetingParams.getBirthdayDate());
                }
                if (targetingParams.getGender() != null) {
                    // Any gender other than MALE is sent as FEMALE.
                    Avocarrot.setUserGender(targetingParams.getGender() == Gender.MALE ?
                            com.avocarrot.sdk.mediation.Gender.MALE : com.avocarrot.sdk.mediation.Gender.FEMALE);
                }
                if (targetingParams.getInterests() != null) {
                    Avocarrot.setUserInterests(targetingParams.getInterests());
                }
            }
        }

        /* Test mode */
        if (AbstractAdClientView.isTestMode()) {
            // This block runs only in test mode, so test mode is set to true; debug mode follows
            // Configuration.isDebug(). Neither flag is turned off here.
            Avocarrot.setTestMode(AbstractAdClientView.isTestMode());
            Avocarrot.setDebugMode(Configuration.isDebug());
        }

        // Prefetching means the model's icon, image and ad-choice icon can carry drawables, which
        // fillNativeAd copies onto the assets.
        NativeAssetsConfig.Builder configBuilder = new NativeAssetsConfig.Builder()
                .prefetchIcon(true)
                .prefetchImage(true)
                .prefetchAdChoiceIcon(true);

        nativeAssetsAdCallback = new NativeAssetsAdCallback() {

            @Override
            public void onAdLoaded(@NonNull NativeAssetsAd ad, @NonNull NativeAssets model) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdLoaded");
                // The model is stored before the listener is told, so a prepareView() triggered by
                // onReceivedAd finds it set.
                customModel = model;
                fillNativeAd(model);
                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }

            @Override
            public void onAdFailed(@NonNull NativeAssetsAd ad, @NonNull ResponseStatus reason) {
                // The reason is null-checked even though it is annotated @NonNull; a null reason
                // is logged and forwarded as null.
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdFailed: " + (reason != null ? reason.toString() : null));
                abstractNativeAdListener.onFailedToReceiveAdWithReason(getContext(), getNativeAd(), reason != null ? reason.toString() : null);
            }

            @Override
            public void onAdOpened(@NonNull NativeAssetsAd ad) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdOpened");
                // Avocarrot's onAdOpened counts as the impression, and the minimal-show and
                // impression-sent flags are set from it.
                setShowedMinimalTimeFromSupportNetwork(true);
                setImpressionsSentBySupportNetwork(true);
                abstractNativeAdListener.onImpression(getContext(), getNativeAd());
            }

            @Override
            public void onAdClicked(@NonNull NativeAssetsAd ad) {
                AdClientLog.d("AdClientSDK", "[AVOCARROT] [NATIVE]: onAdClicked");
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }
        };

        // The returned ad is kept so that views can be registered once onAdLoaded has fired.
        nativeAssetsAd = NativeAssetsAdPool.load(getContext(), placementId, configBuilder, nativeAssetsAdCallback);
    }

    /**
     * Each image asset is added only when the model has it, using the model's URL, size and
     * drawable; the ad-choice icon becomes PRIVACY_ICON_IMAGE. Text assets are added even when
     * their values are null, and the rating is turned into text with String.valueOf.
     */
    private void fillNativeAd(NativeAssets nativeAssets) {
        if (nativeAssets.getIcon() != null) {
            ImageAsset iconAsset = new ImageAsset(
                    nativeAssets.getIcon().getUrl(),
                    nativeAssets.getIcon().getWidth(),
                    nativeAssets.getIcon().getHeight());
            iconAsset.setDrawable(nativeAssets.getIcon().getDrawable());
            addImageAsset(AssetType.ICON_IMAGE, iconAsset);
        }

        if (nativeAssets.getImage() != null) {
            ImageAsset imageAsset = new ImageAsset(
                    nativeAssets.getImage().getUrl(),
                    nativeAssets.getImage().getWidth(),
                    nativeAssets.getImage().getHeight());
            imageAsset.setDrawable(nativeAssets.getImage().getDrawable());
            addImageAsset(AssetType.MAIN_IMAGE, imageAsset);
        }

        if (nativeAssets.getAdChoice() != null) {
            ImageAsset iconAsset = new ImageAsset(
                    nativeAssets.getAdChoice().getIcon().getUrl(),
                    nativeAssets.getAdChoice().getIcon().getWidth(),
                    nativeAssets.getAdChoice().getIcon().getHeight());
            iconAsset.setDrawable(nativeAssets.getAdChoice().getIcon().getDrawable());
            addImageAsset(AssetType.PRIVACY_ICON_IMAGE, iconAsset);
        }

        addTextAsset(AssetType.TITLE_TEXT, nativeAssets.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAssets.getText());
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAssets.getCallToAction());
        if (nativeAssets.getRating() != null) {
            addTextAsset(AssetType.RATING, String.valueOf(nativeAssets.getRating().getValue()));
        }

    }

    @Override
    protected synchronized void prepareView(@NonNull View adView) throws Exception {
        // The network view is removed on every call, even when no ad or model is ready.
        AdClientNativeAdRenderer.removeAdNetworkAdView(adView, true);
        // Before onAdLoaded has supplied a model, nothing is registered.
        if (nativeAssetsAd != null && customModel != null) {
            View mediaView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
            if (mediaView != null && mediaView instanceof AdClientMediaView) {
                AdClientMediaView adClientMediaView = (AdClientMediaView) mediaView;
                if (adClientMediaView.isActive()) {
                    adClientMediaView.deactivate();
                }
            }

            View privacyIconView = getNativeAd().getRenderer().getViewByType(adView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
            if (privacyIconView != null) {
                // The privacy flag and ad-choice click are set only when the binder supplies a
                // privacy view; the flag is true only if the model had an ad choice.
                setSupportNetworkHasPrivacyIcon(customModel.getAdChoice() != null);
                nativeAssetsAd.registerAdChoiceViewForClick(privacyIconView);
            }

            List<View> clickableViews = getNativeAd().getRenderer().getClickableViews(adView);
            if (clickableViews != null && !clickableViews.isEmpty()) {
                nativeAssetsAd.registerViewsForClick(clickableViews);
            }
            // The whole host view is registered for impression tracking.
            nativeAssetsAd.registerViewForImpression(adView);
        }
    }

    @Override
    public void destroy() {
        nativeAssetsAdCallback = null;
        if (nativeAssetsAd != null) {
            nativeAssetsAd.setCallback(null);
            nativeAssetsAd.unregisterViews();
            nativeAssetsAd.destroy();
            nativeAssetsAd = null;
        }
        customModel = null;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return true;
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected boolean loadInUiThread() {
        return true;
    }
}
