/*
 * AdClientMediaView calls destroy() on such a view when it removes it.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * A network media view that follows the host's lifecycle.
 */
public interface MediaLifecycleListener {
    void pause();

    void resume();

    void destroy();
}
