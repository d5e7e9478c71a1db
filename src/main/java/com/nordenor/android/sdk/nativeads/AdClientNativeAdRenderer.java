/*
 * Fills an app layout with a native ad's assets, using the ids from an AdClientNativeAdBinder.
 * Texts go into TextViews, and the rating goes into a RatingBar or shows as text. Images come from
 * their drawable or are fetched on a background thread. The privacy icon shows only when the
 * network has one, and an AdClientMediaView gets the video or main image unless the adapter
 * handles its own media. Two static helpers let adapters wrap the app's view in a network
 * container and later unwrap it; both use maps keyed by the app view so that removal can undo
 * insertion.
 */
package com.nordenor.android.sdk.nativeads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.util.AdClientLog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the app's bound views by type and fills them from the native ad's assets.
 */
public class AdClientNativeAdRenderer {
    /**
     * The network ad view that insertAdNetworkAdView put into each app view, and the children it
     * took from it.
     */
    private static final Map<View, ViewGroup> insertedAdNetworkViews = new WeakHashMap<>();
    /**
     * Both maps are keyed by the same app view and are filled and emptied together.
     */
    private static final Map<View, List<View>> movedChildren = new WeakHashMap<>();

    private final AdClientNativeAdBinder binder;

    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
        this.binder = binder;
    }

    /**
     * Puts the network's ad view between the app's view and its children (or, without
     * moveChildren, adds it as the view's last child).
     */
    public static void insertAdNetworkAdView(View view, View adNetworkView, boolean moveChildren) {
        // Both views must be ViewGroups; the casts throw ClassCastException otherwise.
        ViewGroup parent = (ViewGroup) view;
        ViewGroup networkView = (ViewGroup) adNetworkView;
        List<View> children = new ArrayList<>();
        // Always takes index 0, so the children keep their order: with A, B, C, A moves first,
        // then B, then C.
        while (moveChildren && parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            networkView.addView(child);
            children.add(child);
        }
        // Added at the end with match-parent size; with moveChildren it becomes the parent's only
        // child.
        parent.addView(networkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        insertedAdNetworkViews.put(view, networkView);
        // When nothing moved an empty list is recorded, so removal has nothing to restore.
        movedChildren.put(view, children);
    }

    /**
     * Takes out the network's ad view that insertAdNetworkAdView put in, and gives the app's view
     * back the children that it took.
     */
    public static void removeAdNetworkAdView(View view, boolean moveChildren) {
        // Both entries are removed up front, so a second call for the same view returns at once.
        ViewGroup networkView = insertedAdNetworkViews.remove(view);
        List<View> children = movedChildren.remove(view);
        if (networkView == null)
            return;
        ViewGroup parent = (ViewGroup) view;
        // The restored children take the network view's old slot in their original order: from
        // index 0, A goes to 0, B to 1 and C to 2.
        int index = parent.indexOfChild(networkView);
        parent.removeView(networkView);
        for (View child : children) {
            // Children that have since left the network view are skipped, and without moveChildren
            // none are restored.
            if (moveChildren && child.getParent() == networkView) {
                networkView.removeView(child);
                parent.addView(child, index++);
            }
        }
    }

    public View getViewByType(View view, AdClientNativeAdBinder.ViewType type) {
        int id = binder.getViewId(type);
        // Null for an unbound type or for an id not found in this layout.
        return id != 0 ? view.findViewById(id) : null;
    }

    /**
     * The bound views, but the privacy icon.
     */
    public List<View> getClickableViews(View view) {
        List<View> views = new ArrayList<>();
        // Walks the types in declaration order, so the media view comes first in the list when it
        // is bound.
        for (AdClientNativeAdBinder.ViewType type : AdClientNativeAdBinder.ViewType.values()) {
            View bound = getViewByType(view, type);
            if (bound != null && type != AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW)
                views.add(bound);
        }
        return views;
    }

    /**
     * Every bound view but the privacy icon gets this same listener; the privacy icon keeps
     * whatever listener it had.
     */
    public void setOnClickListener(View view, View.OnClickListener listener) {
        for (View clickable : getClickableViews(view))
            clickable.setOnClickListener(listener);
    }

    /**
     * Called by renderView after the adapter's prepareView; every lookup allows unbound views, so
     * a layout may bind only some types.
     */
    void renderAssets(View view, AdClientNativeAd ad, AbstractNativeAdAdapter adapter) {
        setText(view, AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW, ad.getTextAsset(AssetType.TITLE_TEXT));
        // The sponsored view shows the subtitle text asset.
        setText(view, AdClientNativeAdBinder.ViewType.SPONSORED_TEXT_VIEW, ad.getTextAsset(AssetType.SUBTITLE_TEXT));
        setText(view, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW, ad.getTextAsset(AssetType.DESCRIPTION_TEXT));
        setText(view, AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW, ad.getTextAsset(AssetType.CALL_TO_ACTION_TEXT));
        View rating = getViewByType(view, AdClientNativeAdBinder.ViewType.RATING_VIEW);
        String ratingText = ad.getTextAsset(AssetType.RATING);
        // A RatingBar gets the parsed number, or 0 when the text is missing or not a number: "4.5"
        // gives 4.5 and "four" gives 0; any other view gets the raw text.
        if (rating instanceof RatingBar) {
            try {
                ((RatingBar) rating).setRating(ratingText != null ? Float.parseFloat(ratingText) : 0);
            } catch (NumberFormatException e) {
                ((RatingBar) rating).setRating(0);
            }
        } else {
            setText(view, AdClientNativeAdBinder.ViewType.RATING_VIEW, ratingText);
        }
        setImage(getViewByType(view, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW), ad.getImageAsset(AssetType.ICON_IMAGE));
        setImage(getViewByType(view, AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW), ad.getImageAsset(AssetType.MAIN_IMAGE));
        View privacy = getViewByType(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
        if (privacy != null) {
            // Hidden when the network has no privacy icon; the image is still set when the asset
            // exists.
            privacy.setVisibility(adapter.isSupportNetworkHasPrivacyIcon() ? View.VISIBLE : View.GONE);
            setImage(privacy, ad.getImageAsset(AssetType.PRIVACY_ICON_IMAGE));
        }
        View media = getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        // A media binding that is not an AdClientMediaView is left alone.
        if (media instanceof AdClientMediaView && !adapter.isHasOwnMediaViewLogic())
            ((AdClientMediaView) media).setMediaContent(ad.getVideoAsset(), ad.getImageAsset(AssetType.MAIN_IMAGE), adapter);
    }

    private void setText(View view, AdClientNativeAdBinder.ViewType type, String text) {
        View textView = getViewByType(view, type);
        // Bindings that are not TextViews are ignored; a null text empties the view.
        if (textView instanceof TextView)
            ((TextView) textView).setText(text);
    }

    private static void setImage(View view, ImageAsset asset) {
        // Without an asset the view keeps its current image.
        if (view instanceof ImageView && asset != null)
            loadImage((ImageView) view, asset);
    }

    /**
     * Shows the asset's drawable, else the bitmap read from its URL off the main thread.
     */
    static void loadImage(final ImageView imageView, ImageAsset asset) {
        // A drawable the network has already loaded wins over the URL and needs no thread.
        if (asset.getDrawable() != null) {
            imageView.setImageDrawable(asset.getDrawable());
            return;
        }
        final String url = asset.getUrl();
        if (url == null)
            return;
        // One thread per call; the result reaches the image view through a post to the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, and that null is still
                    // set, which clears the image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Network and URL errors are only logged, and the view keeps what it showed.
                    AdClientLog.d("AdClientSDK", "Image not loaded from " + url + ": " + e);
                }
            }
        }, "AdClientNativeAd-image").start();
    }
}
