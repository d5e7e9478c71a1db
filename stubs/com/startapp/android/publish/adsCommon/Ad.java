/* Stand-in (stubs/) for the StartApp SDK, which cannot be had here. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public abstract class Ad {
    protected final Context context;

    protected Ad(Context context) {
        this.context = context;
    }
}
