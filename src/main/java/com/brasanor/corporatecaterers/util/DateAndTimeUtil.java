package com.brasanor.corporatecaterers.util;

import java.util.Calendar;

/**
 * Compares a chosen date or time with the current one. Months are 1-based (1 is January).
 */
public class DateAndTimeUtil {

    /**
     * True when the date is today.
     */
    public static boolean isDateEqualToCurrent(int month, int day, int year) {
        return startOfDay(month, day, year).equals(startOfDay(Calendar.getInstance()));
    }

    /**
     * True when the date is before today.
     */
    public static boolean isDateBeforeCurrent(int month, int day, int year) {
        return startOfDay(month, day, year).before(startOfDay(Calendar.getInstance()));
    }

    /**
     * True when the time (24-hour clock) today is before now.
     */
    public static boolean isTimeBeforeCurrent(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar time = (Calendar) now.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.before(now);
    }

    private static Calendar startOfDay(int month, int day, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static Calendar startOfDay(Calendar date) {
        return startOfDay(date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE), date.get(Calendar.YEAR));
    }
}
