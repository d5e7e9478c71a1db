/*
 * Base class that each network's adapter extends. AdClientNativeAd calls load() to fetch the
 * network's ad, and the adapter writes its text, image and video assets and click URL straight
 * into that ad's package-private fields through the protected add and set methods. renderView then
 * calls prepareView with the app's view and reads the flags here to learn whether the network
 * shows a privacy icon and sends its own impressions. The media callbacks pass video start and
 * finish on to the app's NativeAdMediaControllerCallback.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.view.View;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.type.AdNetworkType;

/**
 * Base of the network adapters: it loads one network's native ad into the assets of an
 * AdClientNativeAd and binds it into the app's layout.
 */
public abstract class AbstractNativeAdAdapter {
    private final AdNetworkType adNetworkType;
    private final Context context;
    private final AdClientNativeAd nativeAd;
    /**
     * The app's listener, as the native ad has it when the adapter is created.
     */
    protected AbstractNativeAdListener abstractNativeAdListener;

    /**
     * The three flags are volatile because an adapter may set them on the load thread or in a
     * network callback while rendering and sendImpression read them.
     */
    private volatile boolean supportNetworkHasPrivacyIcon;
    private volatile boolean showedMinimalTimeFromSupportNetwork;
    private volatile boolean impressionsSentBySupportNetwork;

    public AbstractNativeAdAdapter(AdNetworkType adNetworkType, Context context, AdClientNativeAd nativeAd) throws Exception {
        this.adNetworkType = adNetworkType;
        this.context = context;
        this.nativeAd = nativeAd;
        // Read once here, so a listener set on the ad after the adapter is built is not seen
        // through this field.
        this.abstractNativeAdListener = nativeAd.getListener();
    }

    public AdNetworkType getAdNetworkType() {
        return adNetworkType;
    }

    public Context getContext() {
        return context;
    }

    public AdClientNativeAd getNativeAd() {
        return nativeAd;
    }

    protected void addImageAsset(AssetType type, ImageAsset asset) {
        // A second asset of the same type replaces the first in the ad's map.
        nativeAd.imageAssets.put(type, asset);
    }

    protected void addTextAsset(AssetType type, String text) {
        nativeAd.textAssets.put(type, text);
    }

    protected void addVideoAsset(VideoAsset asset) {
        // An ad holds one video; a later call replaces it.
        nativeAd.videoAsset = asset;
    }

    protected void setClickUrl(String clickUrl) {
        nativeAd.clickUrl = clickUrl;
    }

    public boolean isSupportNetworkHasPrivacyIcon() {
        return supportNetworkHasPrivacyIcon;
    }

    protected void setSupportNetworkHasPrivacyIcon(boolean hasPrivacyIcon) {
        this.supportNetworkHasPrivacyIcon = hasPrivacyIcon;
    }

    public boolean isShowedMinimalTimeFromSupportNetwork() {
        return showedMinimalTimeFromSupportNetwork;
    }

    protected void setShowedMinimalTimeFromSupportNetwork(boolean showed) {
        this.showedMinimalTimeFromSupportNetwork = showed;
    }

    public boolean isImpressionsSentBySupportNetwork() {
        return impressionsSentBySupportNetwork;
    }

    protected void setImpressionsSentBySupportNetwork(boolean sent) {
        this.impressionsSentBySupportNetwork = sent;
    }

    public NativeAdMediaControllerCallback getNativeAdMediaControllerCallback() {
        return nativeAd.getNativeAdMediaControllerCallback();
    }

    /**
     * Called by the core once the ad is shown, unless the network reports impressions itself.
     */
    public void sendImpressionsFromSupportNetwork(View view) {
    }

    /**
     * The library's media view started the ad's video.
     */
    public void onMediaStarted(boolean isAutoMute, int videosCount) {
        // The callback is read from the ad on every call, so one the app sets later still gets
        // events, and nothing is sent while none is set.
        NativeAdMediaControllerCallback callback = getNativeAdMediaControllerCallback();
        if (callback != null)
            callback.onVideoStart();
    }

    /**
     * The library's media view stopped the ad's video, at its end when isFinished.
     */
    public void onMediaStopped(boolean isFinished, int percentViewed) {
        NativeAdMediaControllerCallback callback = getNativeAdMediaControllerCallback();
        // A stop before the end, as deactivate reports, sends nothing; only a finished video
        // reaches onVideoCompleted.
        if (callback != null && isFinished)
            callback.onVideoCompleted();
    }

    /**
     * Runs once per AdClientNativeAd.load, on the main thread when loadInUiThread is true, else on
     * a new thread; a thrown exception's message reaches the listener's onFailedToReceiveAd.
     */
    protected abstract void load() throws Exception;

    /**
     * Called first in renderView, before the renderer fills the views, so the adapter can wrap or
     * register the app's view; an exception goes to renderView's caller.
     */
    protected abstract void prepareView(View view) throws Exception;

    protected abstract void pause();

    protected abstract void resume();

    protected abstract boolean loadInUiThread();

    public abstract void destroy();

    /**
     * When true, sendImpression does not call sendImpressionsFromSupportNetwork after the view is
     * on screen.
     */
    public abstract boolean waitForShowedMinimalTimeFromSupportNetwork();

    /**
     * When true, the renderer leaves an AdClientMediaView untouched, so the adapter fills it.
     */
    public abstract boolean isHasOwnMediaViewLogic();
}
