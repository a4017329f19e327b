package com.zalrator.game.sdk.config;

/**
 * Floating ball state shared between the UI thread and the thread that ends a snap animation.
 */
public class FloatViewConfig {

    /** True while a snap animation runs; volatile because a background thread clears it. */
    public static volatile boolean ANIMATOR_RUNNING = false;

    /**
     * Only static state; the private constructor keeps it from being built.
     */
    private FloatViewConfig() {
    }
}
