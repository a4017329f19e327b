package com.zalrator.game.gmstore.weidget;

import java.util.Locale;

/**
 * Formats a countdown's milliseconds as HH:mm:ss (hours may pass 24).
 */
public class DateUtils {

    /**
     * Example: 90061000 ms is 90061 s, which prints "25:01:01". Zero or negative input prints
     * "00:00:00". Milliseconds below a second are dropped.
     */
    public static String formatTime(long time) {
        long seconds = time > 0 ? time / 1000 : 0;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60);
    }
}
