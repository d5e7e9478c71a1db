/* Stand-in (stubs/) for the Appnext SDK, which cannot be had here. */
package com.appnext.nativeads;

import android.content.Context;
import android.widget.ImageView;

public class PrivacyIcon extends ImageView {
    public PrivacyIcon(Context context) {
        super(context);
    }
}
