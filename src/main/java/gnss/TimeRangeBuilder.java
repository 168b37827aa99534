/*
 * Turns a GNSS timestamp's date and time fields into epoch milliseconds, read in UTC or the
 * device's default zone, and passes them to the TimeRange constructor.
 */
package gnss;

import com.bratania.cubebasedefs.time.TimeRange;
import com.bratania.device.geoparse.GnssTimestamp;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

/** The TimeRange of a GNSS timestamp (UTC, or the device's local time when local is set). */
public class TimeRangeBuilder extends TimeRange {

    public TimeRangeBuilder(GnssTimestamp t, boolean local) throws ParseException {
        super(toMillis(t, local));
    }

    private static long toMillis(GnssTimestamp t, boolean local) throws ParseException {
        // Null input or a non-positive year, month or day fails with a ParseException.
        if (t == null || t.getYear() <= 0 || t.getMonth() <= 0 || t.getDay() <= 0)
            throw new ParseException("no date", 0);
        Calendar c = Calendar.getInstance(local ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
        c.clear();
        // Calendar months start at zero, so GNSS month 3 is set as 2.
        c.set(t.getYear(), t.getMonth() - 1, t.getDay(), t.getHour(), t.getMinute(), t.getSecond());
        c.set(Calendar.MILLISECOND, t.getMillisecond());
        return c.getTimeInMillis();
    }
}
