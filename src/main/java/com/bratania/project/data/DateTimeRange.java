package com.bratania.project.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A time range of point measurements, in milliseconds since the epoch; both ends are included.
 * The default range holds every time.
 */
public class DateTimeRange {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public long from = Long.MIN_VALUE;
    public long to = Long.MAX_VALUE;

    public DateTimeRange() {
    }

    public boolean isAll() {
        return from == Long.MIN_VALUE && to == Long.MAX_VALUE;
    }

    public void setAll() {
        from = Long.MIN_VALUE;
        to = Long.MAX_VALUE;
    }

    public boolean contains(long time) {
        return time >= from && time <= to;
    }

    /**
     * True when the stored time text ("yyyy-MM-dd HH:mm:ss", as in StartTime) is in the range; a
     * missing or unreadable time counts as in the range only when the range holds every time.
     */
    public boolean contains(String storedTime) {
        if (isAll()) return true;
        if (storedTime == null || storedTime.isEmpty()) return false;
        try {
            return contains(new SimpleDateFormat(FORMAT, Locale.US).parse(storedTime).getTime());
        } catch (ParseException e) {
            return false;
        }
    }
}
