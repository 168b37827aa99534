package com.bratania.project.data.sql;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The current UTC date ("yyyy-MM-dd") and time ("HH:mm:ss") as stored in the tables. */
public final class UtcClock {

    private UtcClock() {
    }

    private static String format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public static String getUtcDate() {
        return format("yyyy-MM-dd");
    }

    public static String getUtcTime() {
        return format("HH:mm:ss");
    }
}
