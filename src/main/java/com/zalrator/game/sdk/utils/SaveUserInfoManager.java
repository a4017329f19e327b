/*
 * A stateless singleton that writes two booleans to one private preferences file. Each save opens
 * the file through the context passed in and commits with apply. getInstance ignores its context
 * argument. Nothing in the class reads the flags back.
 */
package com.zalrator.game.sdk.utils;

import android.content.Context;

/**
 * Keeps the floating ball's two badge flags (activity red dot, float red dot) in SharedPreferences.
 */
public class SaveUserInfoManager {

    private static final String PREFS_NAME = "dkw_user_info";
    private static final String KEY_ACTIVITY_RED = "activity_red";
    private static final String KEY_FLOAT_RED = "float_red";
    private static SaveUserInfoManager instance;

    private SaveUserInfoManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized SaveUserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new SaveUserInfoManager();
        }
        return instance;
    }

    /** 活动红点 */
    public void saveActivityRed(boolean red, Context context) {
        // apply updates the in-memory value at once and writes to disk in the background, without
        // reporting failure.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ACTIVITY_RED, red).apply();
    }

    /** 悬浮球红点 */
    public void saveFloatRed(boolean red, Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FLOAT_RED, red).apply();
    }
}
