package com.zalrator.game.sdk.callback;

/**
 * Told by the real-name dialog when the login view should close.
 */
public interface DkwLoginCallback {
    /**
     * Called by the real-name dialog; the implementation closes the login view.
     */
    void dismissLoginView();
}
