package com.zalrator.game.sdk.utils;

import android.util.Log;

/**
 * Debug log of the SDK core, written through android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "ZalraTorSdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * String.valueOf turns a null message into the text "null".
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
