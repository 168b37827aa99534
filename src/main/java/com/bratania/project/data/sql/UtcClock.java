package com.bratania.project.data.sql;

import com.bratania.device.geoparse.GnssTimestamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The current UTC date ("yyyy-MM-dd") and time ("HH:mm:ss") as stored in the tables, and GNSS
 * timestamps of an instant in UTC or in the device's local time.
 */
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

    /** The instant (milliseconds since 1970) as the tables store a UTC time: "yyyy-MM-dd HH:mm:ss". */
    public static String touch(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The instant (milliseconds since 1970) as a UTC timestamp. */
    public static GnssTimestamp fromMillis(long millis) {
        return toTimestamp(millis, TimeZone.getTimeZone("UTC"));
    }

    /** The UTC instant (milliseconds since 1970) as a timestamp of the device's local time. */
    public static GnssTimestamp fromMillisUtc(long millis) {
        return toTimestamp(millis, TimeZone.getDefault());
    }

    /** A timestamp of the device's local time as a UTC timestamp. */
    public static GnssTimestamp fromTimestamp(GnssTimestamp local) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(local.getYear(), local.getMonth() - 1, local.getDay(), local.getHour(), local.getMinute(), local.getSecond());
        c.set(Calendar.MILLISECOND, local.getMillisecond());
        return fromMillis(c.getTimeInMillis());
    }

    private static GnssTimestamp toTimestamp(long millis, TimeZone zone) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(millis);
        GnssTimestamp t = new GnssTimestamp();
        t.setYear(c.get(Calendar.YEAR));
        t.setMonth(c.get(Calendar.MONTH) + 1);
        t.setDay(c.get(Calendar.DAY_OF_MONTH));
        t.setHour(c.get(Calendar.HOUR_OF_DAY));
        t.setMinute(c.get(Calendar.MINUTE));
        t.setSecondCents(c.get(Calendar.SECOND) * 100 + c.get(Calendar.MILLISECOND) / 10);
        return t;
    }
}
