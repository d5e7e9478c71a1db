/*
 * Adapts AdMob native content and app-install ads to the SDK's native ad model. load() initializes
 * MobileAds when an application id is given and copies the SDK's consent status into Google's
 * consent library. It then sends an AdLoader request whose two format listeners copy text and
 * image URLs into assets, store the loaded object in ad and report success, while an AdListener
 * reports failures and clicks. prepareView() must run after a load succeeds: it wraps the host
 * view in the matching AdMob ad view, registers the renderer's subviews and attaches a media view
 * when the ad has video. destroy() releases the AdMob view and the ad.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.managers.AdClientManager;
import com.nordenor.android.sdk.nativeads.AbstractNativeAdAdapter;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.MediaLifecycleListener;
import com.nordenor.android.sdk.nativeads.NativeAdMediaControllerCallback;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.networks.adapters.admob.AdRequestTargeting;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.epomapps.android.consent.ConsentInformationManager;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;

public class AdMobNativeAdAdapter extends AbstractNativeAdAdapter {
    /**
     * Holds the loaded content or app-install ad; it is null until a format listener fires and
     * again after destroy(). isContentAd() picks every format-specific cast from its runtime type.
     */
    private NativeAd ad;
    /**
     * Fetched from ad in prepareView(); destroy() consults it to decide whether the media view
     * must be detached.
     */
    private VideoController videoController;
    /**
     * True only when a controller exists and reports video; it decides whether a media view is
     * attached or removed.
     */
    private boolean hasVideoContent;
    /**
     * Kept weak so the adapter does not keep the inserted AdMob view alive; destroy() touches it
     * only while it is still reachable.
     */
    private WeakReference<NativeAdView> adMobViewWeakReference;
    private WeakReference<View> viewWeakReference;

    /**
     * May be null or empty, in which case load() skips MobileAds initialization.
     */
    private String applicationId;
    private String adUnitId;

    public AdMobNativeAdAdapter(Context context, AdClientNativeAd nativeAd, String applicationId, String adUnitId) throws Exception {
        super(AdNetworkType.AD_MOB, context, nativeAd);
        this.applicationId = applicationId;
        this.adUnitId = adUnitId;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    @Override
    protected boolean loadInUiThread() {
        return false;
    }

    /**
     * Fixed at true for every instance, whatever has been shown.
     */
    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        return true;
    }

    @Override
    protected void load() throws Exception {
        // TextUtils.isEmpty treats null and "" alike, so initialization runs only for a non-empty
        // id.
        if (!TextUtils.isEmpty(applicationId))
            MobileAds.initialize(getContext(), applicationId);

        // Consent is set before the request is built and sent, so the request goes out under the
        // current status.
        initGDPR(getContext());

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnitId);
        // Content format: the logo becomes ICON_IMAGE and only the first entry of the image list
        // becomes MAIN_IMAGE. Sizes are 0 because only URLs are requested. Headline, body and call
        // to action are converted with toString() with no null check.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onContentAdLoaded");
                if (contentAd.getLogo() != null)
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(contentAd.getLogo().getUri().toString(), 0, 0));
                if (contentAd.getImages() != null && contentAd.getImages().size() > 0)
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(contentAd.getImages().get(0).getUri().toString(), 0, 0));
                addTextAsset(AssetType.TITLE_TEXT, contentAd.getHeadline().toString());
                addTextAsset(AssetType.DESCRIPTION_TEXT, contentAd.getBody().toString());
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, contentAd.getCallToAction().toString());
                // The ad is stored before success is reported, so a prepareView() triggered by
                // that report finds it.
                ad = contentAd;

                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }
        });

        // App-install format: same mapping as content ads, except the icon replaces the logo and a
        // star rating is added.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAppInstallAdLoaded");
                if (appInstallAd.getIcon() != null)
                    addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(appInstallAd.getIcon().getUri().toString(), 0, 0));
                if (appInstallAd.getImages() != null && appInstallAd.getImages().size() > 0)
                    addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(appInstallAd.getImages().get(0).getUri().toString(), 0, 0));
                addTextAsset(AssetType.TITLE_TEXT, appInstallAd.getHeadline().toString());
                addTextAsset(AssetType.DESCRIPTION_TEXT, appInstallAd.getBody().toString());
                // The rating is stored as text, for example 4.5 becomes "4.5".
                addTextAsset(AssetType.RATING, String.valueOf(appInstallAd.getStarRating()));
                addTextAsset(AssetType.CALL_TO_ACTION_TEXT, appInstallAd.getCallToAction().toString());
                ad = appInstallAd;

                abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
            }
        });

        // Only failure and leaving the application reach the SDK listener; the other events are
        // only logged.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdFailedToLoad: " + errorCode);
                // The numeric code is passed on as text, for example 3 becomes "Error code: 3".
                abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "Error code: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdLeftApplication");
                // Leaving the application is what the SDK counts as a click for this network.
                abstractNativeAdListener.onClickedAd(getContext(), getNativeAd());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdClientLog.d("AdClientSDK", "[AD_MOB] [NATIVE]: onAdLoaded");
            }
        };

        builder.withAdListener(adListener);
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        // setReturnUrlsForImageAssets(true) makes AdMob return image URIs instead of downloaded
        // drawables, which is why the listeners read getUri().
        builder.withNativeAdOptions(
                new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).setVideoOptions(videoOptions).build());

        AdLoader adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Location is null when there is no watcher. Targeting parameters are added only when
        // targeting is allowed; otherwise the plain request is used.
        Location location = getNativeAd().getLocationWatcher() != null ? getNativeAd().getLocationWatcher().getLocation() : null;
        adRequestBuilder = AdClientManager.isTargetingAllowed(getContext()) ? AdRequestTargeting.appendTargetParamsToRequestBuilder(getNativeAd().getParamParser().getTargetingParams(), location, adRequestBuilder) : adRequestBuilder;

        adLoader.loadAd(adRequestBuilder.build());
    }

    @Override
    protected synchronized void prepareView(@NonNull View view) throws Exception {
        viewWeakReference = new WeakReference<>(view);
        // Any AdMob view inserted by an earlier call is removed first, so repeated calls do not
        // stack wrappers.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
        // With no ad loaded, nothing is inserted, but the privacy-icon flag is still set below.
        if (ad != null) {
            ThirdPartyMediaView mediaView = null;
            if (isContentAd()) {
                // The wrapper is built with the application context and inserted around the host
                // view.
                NativeContentAdView adView = new NativeContentAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, adView, true);

                adMobViewWeakReference = new WeakReference<>(adView);
                videoController = ((NativeContentAd) ad).getVideoController();

                hasVideoContent = videoController != null && videoController.hasVideoContent();
                View mediaViewFromRenderer = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
                if (mediaViewFromRenderer != null && mediaViewFromRenderer instanceof AdClientMediaView) {
                    AdClientMediaView adClientMediaView = (AdClientMediaView) mediaViewFromRenderer;
                    // With video, an existing ThirdPartyMediaView in the container is reused. A
                    // third-party view of any other type is removed and replaced by a new one that
                    // copies the container's layout params. Without video, any leftover
                    // third-party view is removed and mediaView stays null.
                    if (hasVideoContent) {
                        if (adClientMediaView.hasThirdPartyMediaView()) {
                            if (adClientMediaView.getThirdPartyMediaView() instanceof ThirdPartyMediaView)
                                mediaView = (ThirdPartyMediaView) adClientMediaView.getThirdPartyMediaView();
                            else
                                adClientMediaView.removeThirdPartyMediaView();
                        }

                        if (mediaView == null) {
                            mediaView = new ThirdPartyMediaView(view.getContext());
                            mediaView.setLayoutParams(adClientMediaView.getLayoutParams());
                            adClientMediaView.setUpThirdPartyMediaView(mediaView);
                        }

                        // Playback events are forwarded to the SDK through
                        // videoLifecycleCallbacks.
                        videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
                    } else if (adClientMediaView.hasThirdPartyMediaView()) {
                        adClientMediaView.removeThirdPartyMediaView();
                    }
                }
                // mediaView is null when there is no video or no AdClientMediaView, which clears
                // the AdMob media view.
                adView.setMediaView(mediaView);
                // Each renderer subview is registered so AdMob can track it. setNativeAd is called
                // last, after all views are registered. SPONSORED_TEXT_VIEW maps to the advertiser
                // view and ICON_IMAGE_VIEW to the logo view.
                adView.setHeadlineView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));
                adView.setBodyView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));
                adView.setCallToActionView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW));
                adView.setImageView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));
                adView.setAdvertiserView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW));
                adView.setLogoView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));
                adView.setNativeAd(ad);
            } else {
                // Mirrors the content-ad branch with the app-install view, adding the star-rating
                // view and using the icon view in place of the logo.
                NativeAppInstallAdView adView = new NativeAppInstallAdView(view.getContext().getApplicationContext());
                AdClientNativeAdRenderer.insertAdNetworkAdView(view, adView, true);

                adMobViewWeakReference = new WeakReference<>(adView);
                videoController = ((NativeAppInstallAd) ad).getVideoController();

                hasVideoContent = videoController != null && videoController.hasVideoContent();
                View mediaViewFromRenderer = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
                if (mediaViewFromRenderer != null && mediaViewFromRenderer instanceof AdClientMediaView) {
                    AdClientMediaView adClientMediaView = (AdClientMediaView) mediaViewFromRenderer;
                    if (hasVideoContent) {
                        if (adClientMediaView.hasThirdPartyMediaView()) {
                            if (adClientMediaView.getThirdPartyMediaView() instanceof ThirdPartyMediaView)
                                mediaView = (ThirdPartyMediaView) adClientMediaView.getThirdPartyMediaView();
                            else
                                adClientMediaView.removeThirdPartyMediaView();
                        }

                        if (mediaView == null) {
                            mediaView = new ThirdPartyMediaView(view.getContext());
                            mediaView.setLayoutParams(adClientMediaView.getLayoutParams());
                            adClientMediaView.setUpThirdPartyMediaView(mediaView);
                        }

                        videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
                    } else if (adClientMediaView.hasThirdPartyMediaView()) {
                        adClientMediaView.removeThirdPartyMediaView();
                    }
                }
                adView.setMediaView(mediaView);

                adView.setHeadlineView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW));
                adView.setBodyView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW));
                adView.setCallToActionView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW));
                adView.setImageView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW));
                adView.setStarRatingView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.RATING_VIEW));
                adView.setIconView(getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW));
                adView.setNativeAd(ad);
            }
        }
        // Set to true on every call, even when no ad is loaded.
        setSupportNetworkHasPrivacyIcon(true);
    }

    /**
     * An AdMob MediaView that also satisfies the SDK's MediaLifecycleListener, so an
     * AdClientMediaView can host it. Its lifecycle methods do nothing, because playback is driven
     * by AdMob's VideoController.
     */
    private class ThirdPartyMediaView extends MediaView implements MediaLifecycleListener {

        public ThirdPartyMediaView(Context context) {
            super(context);
        }

        public void pause() {

        }

        public void resume() {

        }

        @Override
        public void destroy() {

        }
    }

    /**
     * The media view is detached and the AdMob view destroyed only when the ad had video and the
     * view is still reachable. The ad itself is destroyed through its format type. The fields are
     * cleared, so a second call does nothing.
     */
    @Override
    public void destroy() {
        if (ad != null) {
            if (videoController != null && videoController.hasVideoContent() && adMobViewWeakReference != null && adMobViewWeakReference.get() != null) {
                if (isContentAd())
                    ((NativeContentAdView) adMobViewWeakReference.get()).setMediaView(null);
                else
                    ((NativeAppInstallAdView) adMobViewWeakReference.get()).setMediaView(null);
                adMobViewWeakReference.get().destroy();
            }
            if (isContentAd())
                ((NativeContentAd) ad).destroy();
            else
                ((NativeAppInstallAd) ad).destroy();

            videoController = null;
            ad = null;
        }
    }

    /**
     * Field initializers run during construction, so callback holds whatever
     * getNativeAdMediaControllerCallback() returned then. AdMob's end event maps to
     * onVideoCompleted, and mute changes are not forwarded.
     */
    private VideoController.VideoLifecycleCallbacks videoLifecycleCallbacks = new VideoController.VideoLifecycleCallbacks() {
        NativeAdMediaControllerCallback callback = getNativeAdMediaControllerCallback();

        @Override
        public void onVideoStart() {
            super.onVideoStart();
            if (callback != null)
                callback.onVideoStart();
        }

        @Override
        public void onVideoPlay() {
            super.onVideoPlay();
            if (callback != null)
                callback.onVideoPlay();
        }

        @Override
        public void onVideoPause() {
            super.onVideoPause();
            if (callback != null)
                callback.onVideoPause();
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
            if (callback != null)
                callback.onVideoCompleted();
        }

        @Override
        public void onVideoMute(boolean muted) {
            super.onVideoMute(muted);
        }
    };

    /**
     * Returns false when ad is null.
     */
    private boolean isContentAd() {
        return ad instanceof NativeContentAd;
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    /**
     * True: this adapter supplies and manages its own media view in prepareView().
     */
    @Override
    public boolean isHasOwnMediaViewLogic() {
        return true;
    }


    /**
     * Copies the SDK's consent choice into the consent library's per-context singleton.
     */
    private void initGDPR(Context context) {
        ConsentInformation.getInstance(context).setConsentStatus(getConsentStatus(context));
    }

    /**
     * Get consent status
     */
    private ConsentStatus getConsentStatus(Context context) {
        final com.epomapps.android.consent.model.ConsentStatus status = ConsentInformationManager.getInstance(context).getConsentStatus();
        // Maps the three known states one to one; any other constant falls back to UNKNOWN.
        switch (status) {
            case UNKNOWN:
                return ConsentStatus.UNKNOWN;
            case NON_PERSONALIZED:
                return ConsentStatus.NON_PERSONALIZED;
            case PERSONALIZED:
                return ConsentStatus.PERSONALIZED;
            default:
                return ConsentStatus.UNKNOWN;
        }
    }
}
