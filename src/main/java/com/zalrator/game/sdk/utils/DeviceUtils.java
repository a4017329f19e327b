package com.zalrator.game.sdk.utils;

import android.content.res.Resources;

import com.zalrator.game.utils.ScreenUtils;

/**
 * Screen size without a context, from the system resources' display metrics (through ScreenUtils).
 */
public class DeviceUtils {

    /**
     * Works without a context: it reads the system resources' metrics, not those of any window.
     */
    public static int getWidthPixels() {
        return ScreenUtils.getDisplayMetrics(Resources.getSystem()).widthPixels;
    }

    public static int getHeightPixels() {
        return ScreenUtils.getDisplayMetrics(Resources.getSystem()).heightPixels;
    }
}
