package com.zalrator.game.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and orientation. The one place that reads display metrics; DimensionUtil,
 * DensityTool and DeviceUtils hand on to it.
 */
public class ScreenUtils {

    /** 屏幕尺寸的唯一来源 */
    public static DisplayMetrics getDisplayMetrics(Resources resources) {
        return resources.getDisplayMetrics();
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so width and height swap when the screen turns.
        return getDisplayMetrics(context.getResources()).widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHight(Context context) {
        return getDisplayMetrics(context.getResources()).heightPixels;
    }

    /** 是否竖屏 */
    public static boolean isScreenOriatationPortrait(Context context) {
        // ORIENTATION_SQUARE and ORIENTATION_UNDEFINED also give false, so false doesn't prove
        // landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
