/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.nativeassets;

import android.content.Context;

import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

public class NativeAssetsAdPool {
    /**
     * placementId is ignored here, unlike Avocarrot.
     */
    public static NativeAssetsAd load(Context context, String placementId, NativeAssetsConfig.Builder config, NativeAssetsAdCallback callback) {
        NativeAssetsAd ad = new NativeAssetsAd(callback);
        ad.load(context, config);
        return ad;
    }
}
