/* Stand-in (stubs/) for the Appnext SDK, which cannot be had here. */
package com.appnext.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
