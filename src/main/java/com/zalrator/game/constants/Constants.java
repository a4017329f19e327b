package com.zalrator.game.constants;

import android.os.SystemClock;

/**
 * Process-wide constants; holds the online-time count that DkwGameSdk.init starts.
 */
public class Constants {

    private static final Constants instance = new Constants();
    /**
     * elapsedRealtime is never negative, so any started value is at least 0.
     */
    private volatile long onlineStart = -1;//开始计时的时间(毫秒)，-1表示未开始

    private Constants() {
    }

    public static Constants getInstance() {
        return instance;
    }

    /** Starts (or restarts) the online-time count; called by DkwGameSdk.init. */
    public void startOnlineTime() {
        // elapsedRealtime is not moved by wall-clock changes.
        onlineStart = SystemClock.elapsedRealtime();
    }

    /** Whole seconds since the count started, 0 before it started. */
    public int getOnline_time() {
        if (onlineStart < 0) {
            return 0;
        }
        // For example, 125400 ms elapsed gives 125. The int cast only overflows after about 68
        // years.
        return (int) ((SystemClock.elapsedRealtime() - onlineStart) / 1000);
    }
}
