package com.bratania.project.data.sql;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Local date ("yyyy-MM-dd") and time ("HH:mm:ss") text of a time in milliseconds. */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
