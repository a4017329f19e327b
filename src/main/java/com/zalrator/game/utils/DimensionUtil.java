package com.zalrator.game.utils;

import android.content.Context;

/**
 * Screen width and height for the floating ball, handed on to ScreenUtils.
 */
public class DimensionUtil {

    /**
     * Pixels of the current display metrics, read through ScreenUtils.
     */
    public static int getWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return ScreenUtils.getScreenHight(context);
    }
}
