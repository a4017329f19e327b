package com.zalrator.game.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the host package, so the SDK needs no R class.
 */
public class ResourceIdUtil {

    public static int getLayoutId(Context context, String layoutName) {
        return getIdByType(context, "layout", layoutName);
    }

    public static int getViewId(Context context, String idName) {
        return getIdByType(context, "id", idName);
    }

    public static int getDrawableId(Context context, String drawableName) {
        return getIdByType(context, "drawable", drawableName);
    }

    /** 按类型和名字查找资源 id，找不到时为 0 */
    public static int getIdByType(Context context, String type, String name) {
        // The name is the bare entry, e.g. "iv_float" with type "id". The package is the context's
        // own, so a context of another package searches that one.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
