package com.bratania.project.data.sql;

/** Local date ("yyyy-MM-dd") and time ("HH:mm:ss") text of a time in milliseconds (as DateTimeUtils). */
public final class DateTimeFormat {

    private DateTimeFormat() {
    }

    public static String formatDate(long millis) {
        return DateTimeUtils.formatDate(millis);
    }

    public static String formatTime(long millis) {
        return DateTimeUtils.formatTime(millis);
    }
}
