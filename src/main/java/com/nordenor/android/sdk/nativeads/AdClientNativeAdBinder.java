/*
 * Maps each ad view type to a layout id through chained bind calls; the renderer finds the views
 * by these ids and treats 0 as unbound.
 */
package com.nordenor.android.sdk.nativeads;

import java.util.EnumMap;
import java.util.Map;

/**
 * Ties each kind of ad view to the id of its view in the app's own layout.
 */
public class AdClientNativeAdBinder {

    public enum ViewType {
        MEDIA_VIEW, TITLE_TEXT_VIEW, DESCRIPTION_TEXT_VIEW, CALL_TO_ACTION_VIEW, MAIN_IMAGE_VIEW,
        SPONSORED_TEXT_VIEW, ICON_IMAGE_VIEW, RATING_VIEW, PRIVACY_ICON_IMAGE_VIEW
    }

    private final Map<ViewType, Integer> viewIds = new EnumMap<>(ViewType.class);

    public AdClientNativeAdBinder bind(ViewType type, int viewId) {
        // Binding a type again replaces its id.
        viewIds.put(type, viewId);
        return this;
    }

    /**
     * The bound id, or 0 when the type is not bound.
     */
    public int getViewId(ViewType type) {
        Integer id = viewIds.get(type);
        // A type bound to id 0 looks the same as one never bound.
        return id != null ? id : 0;
    }
}
