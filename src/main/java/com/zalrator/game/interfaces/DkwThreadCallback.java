package com.zalrator.game.interfaces;

/**
 * Gets the reply bean of a server request on the main looper; the bean is null when the request failed.
 */
public interface DkwThreadCallback<T> {
    /**
     * A null result means the request failed; check before use.
     */
    void onResult(T result);
}
