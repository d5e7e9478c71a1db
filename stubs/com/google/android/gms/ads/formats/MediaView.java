/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Shows nothing by itself here, unlike the SDK's, which shows the main image or video.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
