/*
 * Converts dp to pixels from the display density and passes screen width and height on to
 * ScreenUtils. It also turns an end time text into the milliseconds left before it.
 */
package com.zalrator.game.gmstore.utils;

import android.content.Context;

import com.zalrator.game.utils.LogUtil;
import com.zalrator.game.utils.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * dp to pixels, screen size (through ScreenUtils) and the time left until a store end time
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class DensityTool {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static int dp2px(Context context, int dp) {
        float density = ScreenUtils.getDisplayMetrics(context.getResources()).density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScressWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScresHeight(Context context) {
        return ScreenUtils.getScreenHight(context);
    }

    /** 距结束时间还有多少毫秒，已过或无法解析时为 0 */
    public static long getMillisUntil(String endtime) {
        if (endtime == null) {
            return 0;
        }
        try {
            // Parsed in the device's default time zone, with Locale.US so the parse doesn't depend
            // on the device language. A new formatter is made each call because SimpleDateFormat
            // keeps parse state.
            Date end = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(endtime.trim());
            long left = end.getTime() - System.currentTimeMillis();
            // An end time already past gives 0, never a negative count.
            return left > 0 ? left : 0;
        } catch (ParseException e) {
            LogUtil.log("bad end time: " + endtime);
            return 0;
        }
    }

    /** 结束时间还没到时为 true */
    public static boolean isAhead(String endtime) {
        return getMillisUntil(endtime) > 0;
    }
}
