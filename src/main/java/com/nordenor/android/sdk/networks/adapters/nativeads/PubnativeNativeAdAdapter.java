/*
 * Connects the Pubnative SDK to this SDK's native ad adapter contract. load() may push targeting
 * into Pubnative, creates a PubnativeHelper and starts a PNRequest. On success, the returned model
 * is attached to the helper, its fields are copied into assets, and the listener is told the ad
 * loaded. prepareView() clears leftovers from an earlier ad, routes the model's impression and
 * click callbacks to the listener, starts tracking on the ad view and wires the privacy icon. The
 * helper is the shared state: load() creates it, the callbacks check it, and destroy() detaches,
 * stops and nulls it, so a load success arriving later is skipped.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.nordenor.android.sdk.util.AdClientLog;

import java.util.ArrayList;

import net.pubnative.sdk.core.Pubnative;
import net.pubnative.sdk.core.adapter.request.PubnativeHelper;
import net.pubnative.sdk.core.request.PNAdModel;
import net.pubnative.sdk.core.request.PNAdTargetingModel;
import net.pubnative.sdk.core.request.PNRequest;

public class PubnativeNativeAdAdapter extends AbstractNativeAdAdapter {

    /**
     * Created in load() before the request starts and set to null by destroy(). Each use is
     * guarded by a null check, because request callbacks can arrive after destroy().
     */
    private PubnativeHelper pubnativeHelper;

    /**
     * Passed unchanged, together with placementName, to each PNRequest started in load().
     */
    private String appToken;
    private String placementName;

    /**
     * @param context current context.
     * @param ad      Native ad with fields needed to load PubnativeNativeAdAdapter.
     */
    public PubnativeNativeAdAdapter(@NonNull final Context context,
                                    @NonNull final AdClientNativeAd ad,
                                    String appToken, String placementName)
            throws Exception {
        super(AdNetworkType.PUBNATIVE_SDK, context, ad);
        this.appToken = appToken;
        this.placementName = placementName;
    }

    /**
     * Make a load of native ad from Pubnative SDK
     */
    @Override
    protected void load() throws Exception {
        // Targeting is sent to Pubnative only when AdClientManager allows it; otherwise this call
        // sets no targeting at all.
        if (AdClientManager.isTargetingAllowed(getContext())) {
            setUpCustomParams();
        }
        // The request result reaches the base class only through this listener.
        PNRequest.Listener pnRequestListener = new PNRequest.Listener() {

            @Override
            public void onPNRequestLoadFinish(PNRequest pnRequest, PNAdModel pnAdModel) {
                AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFinish");
                // Assets are filled before the load is reported, so they are in place when the
                // listener is notified. destroy() may already have cleared the helper.
                if (pubnativeHelper != null) {
                    fillNative(pnAdModel);
                    abstractNativeAdListener.onLoadedAd(getContext(), getNativeAd(), true);
                }
            }

            @Override
            public void onPNRequestLoadFail(PNRequest pnRequest, Exception ex) {
                AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFail");
                // The failure is reported first; tracking is then stopped only if the adapter has
                // not been destroyed.
                abstractNativeAdListener.onLoadFailed(getContext(), getNativeAd(), ex.getMessage());
                if (pubnativeHelper != null) {
                    pubnativeHelper.stopTracking();
                }
            }
        };
        // The helper must exist before start() so the success callback finds it non-null. A second
        // load() replaces the earlier helper.
        pubnativeHelper = new PubnativeHelper();
        new PNRequest().start(getContext(), appToken, placementName, pnRequestListener);
    }

    /**
     * Builds a PNAdTargetingModel from the ad's targeting params and sets it globally on
     * Pubnative. For child-directed ads only COPPA mode is switched on, and the model goes out
     * empty, so age, gender and interests are never sent with COPPA. With age 0, a null gender and
     * no interests, the model is also sent empty.
     */
    private void setUpCustomParams(){
        TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();
        if(targetingParams != null){
            PNAdTargetingModel pnAdTargetingModel = new PNAdTargetingModel();

            if(targetingParams.isForChildren()) {
                Pubnative.setCoppaMode(targetingParams.isForChildren());
            } else {
                // Only positive ages are sent; 0 or a negative age leaves the field unset.
                if(targetingParams.getAge() > 0) {
                    pnAdTargetingModel.age = targetingParams.getAge();
                }
                if(targetingParams.getGender() != null) {
                    // Any gender other than MALE is sent as "f".
                    pnAdTargetingModel.gender = targetingParams.getGender() == Gender.MALE ? "m" : "f";
                }
                if(targetingParams.getInterests().size() > 0) {
                    // Interests are copied into a new list before being handed to Pubnative.
                    pnAdTargetingModel.interests = new ArrayList<>(targetingParams.getInterests());
                }
            }

            Pubnative.setTargeting(pnAdTargetingModel);
        }
    }

    /**
     * The model must be set on the helper first, because every getter below reads from it. Image
     * assets carry only URLs, with both size arguments 0. The star rating is stored as its decimal
     * string through String.valueOf.
     */
    private void fillNative(final PNAdModel pnAdModel) {
        pubnativeHelper.setAdModel(pnAdModel);
        addTextAsset(AssetType.TITLE_TEXT, pubnativeHelper.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, pubnativeHelper.getDescription());
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(pubnativeHelper.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(pubnativeHelper.getBannerUrl(), 0, 0));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, pubnativeHelper.getCallToAction());
        addTextAsset(AssetType.RATING, String.valueOf(pubnativeHelper.getStarRating()));
        addImageAsset(AssetType.PRIVACY_ICON_IMAGE, new ImageAsset(pubnativeHelper.getContentInfoImageUrl(), 0, 0));
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) throws Exception {
        // Removes any network ad view left in this layout by an earlier ad before the new one is
        // bound.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        View mediaAdView = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // Old media content is cleared, because this adapter supplies none (isHasOwnMediaViewLogic
        // is false).
        if(mediaAdView != null && mediaAdView instanceof AdClientMediaView) {
            AdClientMediaView adClientMediaView = (AdClientMediaView) mediaAdView;
            if(adClientMediaView.hasMediaContent()) {
                adClientMediaView.clearMediaContent();
            }
        }

        // Callbacks and tracking are set up only when a model has loaded and destroy() has not
        // run.
        if(pubnativeHelper != null && pubnativeHelper.getAdModel() != null) {
            pubnativeHelper.getAdModel().setListener(new PNAdModel.Listener() {
                @Override
                public void onPNAdImpression(PNAdModel pnAdModel) {
                    AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdImpression");
                    abstractNativeAdListener.onShowedAd(view.getContext(), getNativeAd());
                }

                @Override
                public void onPNAdClick(PNAdModel pnAdModel) {
                    AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdClick");
                    abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
                }
            });
            // The cast requires the bound view to be a ViewGroup.
            pubnativeHelper.startTracking((ViewGroup) view);
        }

        // The privacy icon is optional in the layout; when present, a click opens the helper's
        // content info URL in an ACTION_VIEW activity.
        ImageView privacyIcon = (ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
        if (privacyIcon != null) {
            privacyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pubnativeHelper != null) {
                        if (view != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pubnativeHelper.getContentInfoClickUrl()));
                            view.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }

        // Tells the base class that this network supplies its own privacy icon.
        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        // Impressions come from onPNAdImpression, not from the base class.
        return true;
    }

    @Override
    protected void pause() {}

    @Override
    protected void resume() {}

    @Override
    public void destroy() {
        // The model listener is detached before tracking is stopped, and the helper is then nulled
        // so a late load success is skipped.
        if(pubnativeHelper != null) {
            if(pubnativeHelper.getAdModel() != null) {
                pubnativeHelper.getAdModel().setListener(null);
            }
            pubnativeHelper.stopTracking();
            pubnativeHelper = null;
        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        // Media view handling is left to the base class.
        return false;
    }

    @Override
    protected boolean loadInUiThread() {
        // load() runs on the UI thread.
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }
}
