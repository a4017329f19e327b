package com.zalrator.game.gmstore.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.zalrator.game.utils.ResourceIdUtil;

/**
 * Resource lookups of the landscape store, handed on to ResourceIdUtil, and its orientation check.
 */
public class V_findUtils {

    public static int find__id(Context context, String idName) {
        return ResourceIdUtil.getViewId(context, idName);
    }

    public static int find__drawable(Context context, String drawableName) {
        return ResourceIdUtil.getDrawableId(context, drawableName);
    }

    /** 横屏时为 true */
    public static boolean isLandscape(Context context) {
        // False for portrait and undefined orientation; reads this context's current
        // configuration.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
