/* Stand-in (stubs/) for the Avocarrot SDK, which cannot be had here. */
package com.avocarrot.sdk.nativeassets.listeners;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

public interface NativeAssetsAdCallback {
    void onAdLoaded(NativeAssetsAd ad, NativeAssets model);

    void onAdFailed(NativeAssetsAd ad, ResponseStatus reason);

    void onAdOpened(NativeAssetsAd ad);

    void onAdClicked(NativeAssetsAd ad);
}
