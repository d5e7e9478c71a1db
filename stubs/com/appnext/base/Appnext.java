/* Stand-in (stubs/) for the Appnext SDK, which cannot be had here. */
package com.appnext.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the params that it is given.
 */
public class Appnext {
    private static final Map<String, String> params = new HashMap<>();

    /**
     * Empty here, whereas Appnext initialises its SDK in init.
     */
    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }

    public static String getParam(String key) {
        return params.get(key);
    }
}
