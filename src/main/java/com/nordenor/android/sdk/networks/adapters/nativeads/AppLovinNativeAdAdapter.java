/*
 * Adapts AppLovin native ads to the SDK's native ad model. load() gets the AppLovin SDK for
 * sdkKey, requests a single ad, copies its fields into assets and a click URL, and reports success
 * or failure. prepareView() clears leftover network and third-party media views and installs a
 * click listener that opens the ad's click target. Impression, video-start and video-end events go
 * out as AppLovin postbacks, with isSendingImpression allowing one impression postback in flight.
 * destroy() clears the ad, which stops clicks and postbacks.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.networks.adapters.applovin.AppLovinSdkSettings;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

public class AppLovinNativeAdAdapter extends AbstractNativeAdAdapter {

    private String sdkKey;
    private AppLovinSdk appLovinSdk;
    private AppLovinNativeAd appLovinNativeAd;
    /**
     * True from the moment an impression postback is dispatched until its success or failure
     * callback runs.
     */
    private boolean isSendingImpression = false;

    public AppLovinNativeAdAdapter(Context context, AdClientNativeAd nativeAd, String sdkKey) throws Exception {
        super(AdNetworkType.APPLOVIN, context, nativeAd);
        this.sdkKey = sdkKey;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    @Override
    protected void load() throws Exception {
        appLovinSdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(getContext()), getContext());
        // Exactly one ad is requested. The list is untyped, so the first element is type-checked;
        // an empty or wrong list reports "No ads". Success is reported only after
        // fillNativeAdContent() finishes, and any exception it throws reports "Error filling ad".
        appLovinSdk.getNativeAdService().loadNativeAds(1, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List list) {
                if (list != null && list.size() > 0 && list.get(0) instanceof AppLovinNativeAd) {
                    AppLovinNativeAd appLovinNativeAd = (AppLovinNativeAd) list.get(0);
                    try {
                        fillNativeAdContent(appLovinNativeAd);
                        abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
                        AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsLoaded");
                    } catch (Exception e) {
                        AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                        abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "Error filling ad");
                    }
                } else {
                    AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                    abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "No ads");
                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onNativeAdsFailedToLoad");
                // The error code is dropped; the same "No ads" message as an empty list is
                // reported.
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "No ads");
            }
        });
    }

    /**
     * Every text and image field is copied without checks, and a video asset is added only for a
     * non-empty URL. The ad is stored last, so if an add call throws, clicks and postbacks stay
     * disabled.
     */
    private void fillNativeAdContent(AppLovinNativeAd appLovinNativeAd) throws Exception {
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(appLovinNativeAd.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(appLovinNativeAd.getImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, appLovinNativeAd.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, appLovinNativeAd.getCaptionText());
        addTextAsset(AssetType.DESCRIPTION_TEXT, appLovinNativeAd.getDescriptionText());
        // The rating is stored as text, for example 4.5 becomes "4.5".
        addTextAsset(AssetType.RATING, String.valueOf(appLovinNativeAd.getStarRating()));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, appLovinNativeAd.getCtaText());
        if (!TextUtils.isEmpty(appLovinNativeAd.getVideoUrl()))
            addVideoAsset(new VideoAsset(appLovinNativeAd.getVideoUrl(), 0, 0));
        setClickUrl(appLovinNativeAd.getClickUrl());
        this.appLovinNativeAd = appLovinNativeAd;
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {
        // Any network view left from an earlier call is removed, and any third-party media view in
        // the container is dropped.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
        View mediaViewFromRenderer = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaViewFromRenderer != null && mediaViewFromRenderer instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaViewFromRenderer;
            if (adClientMediaView.hasThirdPartyMediaView())
                adClientMediaView.removeThirdPartyMediaView();
        }
        // The fields are checked at click time, so a click after destroy() does nothing.
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appLovinSdk != null && appLovinNativeAd != null) {
                    appLovinNativeAd.launchClickTarget(view.getContext());
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            }
        });
        setSupportNetworkHasPrivacyIcon(false);
    }


    /**
     * The guard keeps a single impression postback in flight: a call made while one is pending, or
     * after a success, sends nothing. A failure on the impression URL clears the sent flag, so the
     * next call retries.
     */
    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull final View view) {
        if (appLovinSdk != null && appLovinNativeAd != null) {
            AppLovinPostbackListener appLovinPostbackListener = new AppLovinPostbackListener() {
                @Override
                public void onPostbackSuccess(String url) {
                    AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onPostbackSuccess");
                    // Only a postback for the impression URL counts, and only the first success
                    // reports the impression. After destroy() the ad is null, and none is reported.
                    if (appLovinNativeAd != null && appLovinNativeAd.getImpressionTrackingUrl().equals(url) && !isImpressionsSentBySupportNetwork()) {
                        setImpressionsSentBySupportNetwork(true);
                        abstractNativeAdListener.onImpressionSent(view.getContext(), getNativeAd());
                    }
                    isSendingImpression = false;
                }

                @Override
                public void onPostbackFailure(String url, int errorCode) {
                    AdClientLog.d("AdClientSDK", "[APPLOVIN] [NATIVE]: onPostbackFailure");
                    if (appLovinNativeAd != null && appLovinNativeAd.getImpressionTrackingUrl().equals(url))
                        setImpressionsSentBySupportNetwork(false);
                    isSendingImpression = false;
                }
            };
            if (!isSendingImpression && !isImpressionsSentBySupportNetwork()) {
                isSendingImpression = true;
                appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getImpressionTrackingUrl(), appLovinPostbackListener);
            }
        }
    }

    /**
     * Only the ad is cleared; appLovinSdk is kept, but every use of it also requires the ad.
     */
    @Override
    public void destroy() {
        if (appLovinNativeAd != null) {
            appLovinNativeAd = null;
        }
    }

    /**
     * Sends the video-start postback with no listener, so its result is ignored.
     */
    @Override
    public void onMediaStarted(boolean isAutoMute, int videosCount) {
        super.onMediaStarted(isAutoMute, videosCount);
        if (appLovinSdk != null && appLovinNativeAd != null)
            appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getVideoStartTrackingUrl(), null);
    }

    /**
     * The end URL is built from percentViewed and isFinished.
     */
    @Override
    public void onMediaStopped(boolean isFinished, int percentViewed) {
        super.onMediaStopped(isFinished, percentViewed);
        if (appLovinSdk != null && appLovinNativeAd != null)
            appLovinSdk.getPostbackService().dispatchPostbackAsync(appLovinNativeAd.getVideoEndTrackingUrl(percentViewed, isFinished), null);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    /**
     * False: this adapter supplies no media view logic of its own.
     */
    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }
}
