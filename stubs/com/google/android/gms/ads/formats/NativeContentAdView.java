/* Stand-in (stubs/) for the Google Mobile Ads SDK, which cannot be had here. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setAdvertiserView(View view) {
        registerAssetView(view);
    }

    public void setLogoView(View view) {
        registerAssetView(view);
    }
}
