package com.zalrator.game.sdk.view;

import java.util.Calendar;

/**
 * Remnant of the ordinary login screen: only the current year, used to work out the age from an ID number.
 */
public class DkwOrdinaryLoginFragment {

    private DkwOrdinaryLoginFragment() {
    }

    /** 当前年份，如 "2025" */
    public static String getYear() {
        // Read from the device clock in its default time zone.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
