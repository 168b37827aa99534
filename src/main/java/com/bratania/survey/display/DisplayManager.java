/*
 * Builds the text of the status panels' coordinate fields from the receiver's current position.
 * formatField copies the position under the receiver's lock into a new PosData, then formats the
 * chosen coordinate: grid values and heights with three decimals, latitude and longitude as
 * degrees-minutes-seconds through formatDms. A NaN value shows as "-". The singleton holds no
 * state; both formatting methods are static.
 */
package com.bratania.survey.display;

import com.bratania.cubebasedefs.string.FormatArgument;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.survey.record.PosData;

import java.util.Locale;

/**
 * Text of the coordinate fields shown in the status panels, from the receiver's current position.
 */
public final class DisplayManager {

    /** Decimals of grid coordinates and heights (m). */
    public static final int METRIC_DECIMALS = 3;

    private static DisplayManager sInstance;

    private DisplayManager() {
    }

    public static synchronized DisplayManager getInstance() {
        if (sInstance == null) {
            sInstance = new DisplayManager();
        }
        return sInstance;
    }

    /**
     * Latitude or longitude as degrees, minutes and seconds with secDecimals decimals and the
     * hemisphere letter, e.g. 45°30'12.3456"N.
     */
    public static String formatDms(double deg, boolean isLat, int secDecimals) {
        if (Double.isNaN(deg)) {
            return "-";
        }
        // The hemisphere comes from the sign before Math.abs drops it; -0.0 is not below zero, so
        // it gives N or E.
        final char hemi = isLat ? (deg < 0 ? 'S' : 'N') : (deg < 0 ? 'W' : 'E');
        double a = Math.abs(deg);
        int d = (int) Math.floor(a);
        double minutes = (a - d) * 60.0;
        int m = (int) Math.floor(minutes);
        double s = (minutes - m) * 60.0;
        // Seconds that would round up to 60 at this precision are carried into minutes. For
        // example, with 4 decimals the unit is 0.0001, so s = 59.99996 is at least 59.99995 and
        // becomes 0 with m + 1; minutes that reach 60 then carry into degrees.
        final double roundUnit = Math.pow(10, -Math.max(0, secDecimals));
        if (s >= 60.0 - roundUnit / 2) {
            s = 0.0;
            m++;
        }
        if (m >= 60) {
            m = 0;
            d++;
        }
        // Width is the decimals plus two digits and the point, zero-padded: 4 decimals give
        // "%07.4f" (5.1234 shows as 05.1234), 0 gives "%02.0f". Negative decimals count as 0.
        final String secFmt = "%0" + (secDecimals > 0 ? secDecimals + 3 : 2) + "." + Math.max(0, secDecimals) + "f";
        return String.format(Locale.ENGLISH, "%d\u00b0%02d'" + secFmt + "\"%c", d, m, s, hemi);
    }

    /**
     * Fills out[0] with the field's name and out[1] with its value. precision: seconds decimals
     * for latitude and longitude (-1 = 4); grid values and heights get METRIC_DECIMALS.
     */
    public static void formatField(CoordField field, FormatArgument[] out, int precision) {
        // With no receiver, the field is formatted from PosData as constructed.
        final PosData pos = new PosData();
        final LocationReceiver rcv = LocationManager.getReceiver();
        if (rcv != null) {
            try {
                // The lock is held only while copying, and finally releases it even if getPosData
                // throws.
                rcv.lock("DisplayManager.formatField");
                rcv.getPosData(pos);
            } finally {
                rcv.unlock("DisplayManager.formatField");
            }
        }
        String value;
        switch (field) {
            case North:
                value = formatMetric(pos.north);
                break;
            case East:
                value = formatMetric(pos.east);
                break;
            case Height:
                value = formatMetric(pos.height);
                break;
            case Latitude:
                // Any negative precision, not only -1, means 4 decimals of seconds.
                value = formatDms(pos.lat, true, precision < 0 ? 4 : precision);
                break;
            case Longitude:
                value = formatDms(pos.lon, false, precision < 0 ? 4 : precision);
                break;
            // The only constant left for this branch is Altitude.
            default:
                value = formatMetric(pos.alt);
                break;
        }
        // out may be null or short; only the slots that exist are written.
        if (out != null && out.length > 0) {
            out[0] = new FormatArgument(field.name());
        }
        if (out != null && out.length > 1) {
            out[1] = new FormatArgument(value);
        }
    }

    private static String formatMetric(double v) {
        // The pattern is "%.3f"; for example 1234.5 gives "1234.500".
        return Double.isNaN(v) ? "-" : String.format(Locale.ENGLISH, "%." + METRIC_DECIMALS + "f", v);
    }
}
