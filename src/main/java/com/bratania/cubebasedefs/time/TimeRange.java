package com.bratania.cubebasedefs.time;

import java.text.DateFormat;
import java.util.Date;

/** A moment of a survey record (milliseconds since 1970, UTC) that a range of epochs starts or ends at. */
public class TimeRange {

    protected final long mMillis;

    protected TimeRange(long millis) {
        mMillis = millis;
    }

    /** The moment seconds later (one epoch a second). */
    public TimeRange advance(int seconds) {
        return new TimeRange(mMillis + seconds * 1000L);
    }

    /** The moment written with the format. */
    public String formatWith(DateFormat format) {
        synchronized (format) {
            return format.format(new Date(mMillis));
        }
    }
}
