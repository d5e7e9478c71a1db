/*
 * Connects the StartApp SDK to this SDK's native ad adapter contract. The constructor accepts only
 * an Activity context and initializes StartApp with targeting preferences, turns off its splash,
 * and records user consent taken from ConsentInformationManager. load() requests a single native
 * ad; the first result's details become the ad's assets and are kept for click and impression
 * reporting. prepareView() sends clicks to StartApp, sendImpressionsFromSupportNetwork() sends
 * impressions manually, and destroy() drops the details so later clicks and impressions are
 * ignored.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNativeAdAdapter extends AbstractNativeAdAdapter {

    /**
     * Set by fillNativeAd() when an ad arrives and cleared by destroy(). The click and impression
     * paths do nothing while it is null.
     */
    private NativeAdDetails nativeAdDetails;

    /**
     * @param context current context.
     * @param ad      Native ad with fields needed to load StartAppNativeAdAdapter.
     */
    public StartAppNativeAdAdapter(@NonNull final Context context,
                                   @NonNull final AdClientNativeAd ad,
                                   String appId,
                                   boolean simulator)
            throws Exception {
        super(AdNetworkType.START_APP, context, ad);
        // StartApp initialization needs an Activity. Any other context makes construction throw,
        // so an adapter never exists without init().
        if(context instanceof Activity) {
            init(context, ad, appId, simulator);
        } else {
            throw new Exception("Context not is instance of Activity");
        }
    }

    private void init(@NonNull final Context context,
                      @NonNull final AdClientNativeAd ad,
                      String appId,
                      boolean simulator) {

        // Targeting preferences are applied once, at StartApp initialization, not per load.
        StartAppSDK.init((Activity)context, appId, getSdkAdPreferences(context, ad.getParamParser().getTargetingParams()), simulator);
        StartAppAd.disableSplash();

        // Consent starts true and the switch can only clear it. PERSONALIZED gives true, UNKNOWN
        // with NOT_IN_EEA gives true, UNKNOWN with any other location gives false, and every other
        // status gives false.
        boolean userConsent = true;
        //consent
        switch (ConsentInformationManager.getInstance(context).getConsentStatus()) {
            case PERSONALIZED:
                break;
            case UNKNOWN:
                if(ConsentInformationManager.getInstance(context).getLocationStatus() == LocationStatus.NOT_IN_EEA) {
                    break;
                }
                // falls through: consent is not given when the user may be in the EEA
            default: {userConsent = false;}
        }

        // The consent decision is recorded under the "EULA" label, with the current time as its
        // timestamp.
        StartAppSDK.setUserConsent (context,
                "EULA",
                System.currentTimeMillis(),
                userConsent);
    }

    /**
     * Returns empty preferences when targeting is not allowed or the params are null. Age is
     * passed as given, including 0 or negative values, and any gender other than MALE maps to
     * FEMALE.
     */
    private SDKAdPreferences getSdkAdPreferences (Context context, TargetingParams targetingParams) {
        SDKAdPreferences preferences = new SDKAdPreferences();
        if (AdClientManager.isTargetingAllowed(context)) {
            if(targetingParams != null) {
                preferences.setAge(targetingParams.getAge());

                if(targetingParams.getGender() != null) {
                    preferences.setGender(targetingParams.getGender() == Gender.MALE ?
                            SDKAdPreferences.Gender.MALE :
                            SDKAdPreferences.Gender.FEMALE);
                }
            }
        }
        return preferences;
    }

    /**
     * Make a load of native ad from StartApp SDK
     */
    @Override
    protected void load() throws Exception {

        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(getContext());
        NativeAdPreferences prefs = new NativeAdPreferences();
        // Exactly one ad is requested, which is why onReceiveAd reads only index 0.
        prefs.setAdsNumber(1);

        startAppNativeAd.loadAd(prefs, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Anything other than a StartAppNativeAd is reported as a failure to receive.
                if(ad != null && ad instanceof StartAppNativeAd ) {
                    StartAppNativeAd startAppNativeAd = (StartAppNativeAd)ad;

                    // This local variable shadows the field; fillNativeAd() stores it into the
                    // field.
                    NativeAdDetails nativeAdDetails = startAppNativeAd.getNativeAds().get(0);
                    fillNativeAd(nativeAdDetails);
                    abstractNativeAdListener.onLoadedAd(getContext(), getNativeAd(), true);
                } else {
                    abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd());
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd());
            }
        });
    }

    /**
     * Keeps the details for later click and impression calls. The category fills the subtitle, the
     * rating is stored as its decimal string, and the call to action is the enum constant name of
     * the campaign action.
     */
    private void fillNativeAd(NativeAdDetails nativeAdDetails) {
        this.nativeAdDetails = nativeAdDetails;
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAdDetails.getImageUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAdDetails.getSecondaryImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, nativeAdDetails.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, nativeAdDetails.getCategory());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdDetails.getDescription());
        addTextAsset(AssetType.RATING, String.valueOf(nativeAdDetails.getRating()));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdDetails.getCampaignAction().name());
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {

        // Removes any network ad view left from an earlier ad, then clears stale media content,
        // since this adapter supplies none.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        View mediaAdView = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if(mediaAdView != null && mediaAdView instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaAdView;
            if(adClientMediaView.hasMediaContent()) {
                adClientMediaView.clearMediaContent();
            }
        }

        // The click is sent to StartApp before the listener is told, and only while the details
        // exist.
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nativeAdDetails != null) {
                    nativeAdDetails.sendClick(view.getContext());
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            }
        });

        // This network supplies no privacy icon of its own.
        setSupportNetworkHasPrivacyIcon(false);
    }

    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull final View view) {
        if(nativeAdDetails != null) {
            nativeAdDetails.sendImpression(view.getContext());
            setImpressionsSentBySupportNetwork(true);
            abstractNativeAdListener.onShowedAd(view.getContext(), getNativeAd());
        }
    }

    @Override
    protected void pause() {}

    @Override
    protected void resume() {}

    @Override
    public void destroy() {
        // Dropping the details turns later click and impression calls into no-ops.
        nativeAdDetails = null;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    protected boolean loadInUiThread() {
        // load() may run off the UI thread.
        return false;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }
}
