package com.zalrator.game.utils;

import android.util.Log;

/**
 * Debug log of the GM store, written through android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "ZalraTorGm";

    public static void log(String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.d.
        Log.d(TAG, String.valueOf(msg));
    }
}
