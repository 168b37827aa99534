package androidx.activity;

import android.view.View;

import com.bratania.base.UnitFormatter;
import com.bratania.base.UnitUtils;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.survey.compass.SimpleCompass;

import java.util.Locale;

/**
 * Helpers of the measuring screens: measured values as text in the user's units
 * (an invalid value shows the given text), the slope of a zenith angle, calibration error texts
 * and the compass shown over the map.
 */
public final class MeasureScreenUtils {
    private MeasureScreenUtils() {
    }

    private static UnitFormatter fmt() {
        return (UnitFormatter) UnitUtils.getAppCmFn();
    }

    private static boolean invalid(double v) {
        return Double.isNaN(v) || Double.isInfinite(v);
    }

    /**
     * An angle (radians) in the user's angle unit, with its suffix.
     */
    public static String formatAngle(double radians, String invalidText) {
        if (invalid(radians))
            return invalidText;
        return fmt().formatTSAngle(radians, 4, true);
    }

    /**
     * A distance (metres) in the user's length unit, with its suffix.
     */
    public static String formatDistance(double meters, String invalidText) {
        if (invalid(meters))
            return invalidText;
        return fmt().formatLengthWithSuffix(meters, 3, true);
    }

    /**
     * A slope in percent, with "%" unless bNoSuffix.
     */
    public static String formatSlopePercent(double percent, String invalidText, boolean bNoSuffix) {
        if (invalid(percent))
            return invalidText;
        return String.format(Locale.ENGLISH, "%.2f", percent) + (bNoSuffix ? "" : "%");
    }

    /**
     * The slope, in percent, of a line with the zenith angle (radians): 100 / tan(zenith).
     */
    public static double zenithToSlopePercent(double zenithRad) {
        if (invalid(zenithRad))
            return Double.NaN;
        double t = Math.tan(zenithRad);
        return t == 0 ? Double.NaN : 100.0 / t;
    }

    /**
     * The text of a calibration error code; -1 means none.
     */
    public static String calibrationErrorText(int errorCode) {
        return errorCode == -1 ? "" : "Calibration error " + errorCode;
    }

    /**
     * Shows the azimuth (radians) on the compass over the map and redraws the map.
     */
    public static void showCompassAzimuth(double azimuthRad, View drawPanel, MapScreenConvert map, SimpleCompass compass) {
        if (compass != null && !invalid(azimuthRad))
            compass.setAzimuth(Math.toDegrees(azimuthRad));
        if (drawPanel != null)
            drawPanel.invalidate();
    }
}
