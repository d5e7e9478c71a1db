/*
 * The app's handle on one native ad. The app sets a listener, a renderer and, if wanted, a media
 * callback, then calls load with a network adapter. The adapter's constructor copies the listener,
 * and during load the adapter fills the text and image maps, the video and the click URL that the
 * renderer reads back. After load, renderView has the adapter prepare the app's view, the renderer
 * fill it, and then sends the impression once the view is on screen. destroy passes cleanup to the
 * last adapter given to load.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.nativeads.asset.VideoAsset;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.LocationWatcher;
import com.nordenor.android.sdk.util.ParamParser;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's native ad: it loads through one network adapter, keeps the assets that the adapter
 * adds, and renders them into the app's own layout.
 */
public class AdClientNativeAd {
    private final Context context;
    /**
     * Bound to the main looper, so failures reach the listener on the UI thread whichever thread
     * ran load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ParamParser paramParser = new ParamParser();
    private final LocationWatcher locationWatcher;
    private AdClientNativeAdRenderer renderer;
    private AbstractNativeAdListener listener;
    private NativeAdMediaControllerCallback nativeAdMediaControllerCallback;
    private AbstractNativeAdAdapter adapter;

    /**
     * Package-private so adapters write them through AbstractNativeAdAdapter; EnumMap keeps one
     * value per asset type.
     */
    final Map<AssetType, String> textAssets = new EnumMap<>(AssetType.class);
    final Map<AssetType, ImageAsset> imageAssets = new EnumMap<>(AssetType.class);
    /**
     * volatile because a load thread may write these while the main thread reads them.
     */
    volatile VideoAsset videoAsset;
    volatile String clickUrl;

    public AdClientNativeAd(Context context) {
        this.context = context;
        // One per ad; adapters read the device location through getLocationWatcher.
        this.locationWatcher = new LocationWatcher(context);
    }

    public Context getContext() {
        return context;
    }

    public AdClientNativeAdRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(AdClientNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public AbstractNativeAdListener getListener() {
        return listener;
    }

    public void setListener(AbstractNativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdMediaControllerCallback getNativeAdMediaControllerCallback() {
        return nativeAdMediaControllerCallback;
    }

    public void setNativeAdMediaControllerCallback(NativeAdMediaControllerCallback callback) {
        this.nativeAdMediaControllerCallback = callback;
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public LocationWatcher getLocationWatcher() {
        return locationWatcher;
    }

    public String getTextAsset(AssetType type) {
        return textAssets.get(type);
    }

    public ImageAsset getImageAsset(AssetType type) {
        return imageAssets.get(type);
    }

    public VideoAsset getVideoAsset() {
        return videoAsset;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Runs the adapter's load() on the main thread when it asks for it, else on a thread of its
     * own. An exception from it reaches the listener as a failure with its message.
     */
    public void load(final AbstractNativeAdAdapter adapter) {
        // Kept for renderView, sendImpression and destroy, so renderView needs load to have been
        // called first.
        this.adapter = adapter;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    AdClientLog.d("AdClientSDK", "[" + adapter.getAdNetworkType() + "] [NATIVE]: load");
                    // Nothing here reports success; the adapter must call the listener itself.
                    adapter.load();
                } catch (final Exception e) {
                    // Posted to the main thread, and the listener is read when the post runs, so
                    // one cleared in the meantime gets nothing.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailedToReceiveAd(context, AdClientNativeAd.this, e.getMessage());
                        }
                    });
                }
            }
        };
        // Asked once per load: true queues the task on the main looper behind pending messages,
        // false starts a new named thread for this call.
        if (adapter.loadInUiThread())
            mainHandler.post(task);
        else
            new Thread(task, "AdClientNativeAd-load").start();
    }

    /**
     * Binds the loaded ad into the app's view: the adapter binds its network, then the renderer
     * fills the bound views. Once the view is shown, the core sends the impression unless the
     * network reports it.
     */
    public void renderView(View view) throws Exception {
        // The adapter goes first so it can wrap or register the view before the renderer looks up
        // the bound children; an exception from either reaches the caller, and no impression is
        // set up.
        adapter.prepareView(view);
        renderer.renderAssets(view, this, adapter);
        // If the view is already on screen the impression goes now, else at its first attach.
        if (view.isAttachedToWindow()) {
            sendImpression(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removed before sending, so a later detach and reattach sends no second
                    // impression.
                    v.removeOnAttachStateChangeListener(this);
                    sendImpression(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void sendImpression(View view) {
        // Sent only when the network has not reported it and does not wait for its own minimal
        // display time; with both flags false the adapter is called, and either flag true skips
        // the call.
        if (!adapter.isImpressionsSentBySupportNetwork() && !adapter.waitForShowedMinimalTimeFromSupportNetwork())
            adapter.sendImpressionsFromSupportNetwork(view);
    }

    public void destroy() {
        // Does nothing when load was never called.
        if (adapter != null)
            adapter.destroy();
    }
}
