package com.bratania.base;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cubebasedefs.NameIncrementer;

/**
 * Lengths, areas and angles between the internal units (metres, square metres, radians) and the
 * units the user chose, as text and as numbers. It uses the app's UnitFormatter (UnitUtils).
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    /**
     * The user's length unit (LengthUnit ordinal) as last read by a conversion here.
     */
    public static int distanceUnit = 0;

    private static UnitFormatter fmt() {
        UnitFormatter f = (UnitFormatter) UnitUtils.getAppCmFn();
        if (f != null && f.getLengthUnit() != null)
            distanceUnit = f.getLengthUnit().ordinal();
        return f;
    }

    // ---- to text ------------------------------------------------------------------------------

    /**
     * A length in metres as text in the user's unit, with dec decimals.
     */
    public static String formatValue(double meters, int dec, boolean showSuffix) {
        return fmt().formatLengthWithSuffix(meters, dec, showSuffix);
    }

    public static String formatDouble(double meters, int dec, boolean showSuffix) {
        return formatValue(meters, dec, showSuffix);
    }

    /**
     * A length in metres as text in the user's unit, with the default number of decimals and no
     * unit suffix.
     */
    public static String formatDouble(double meters) {
        return formatValue(meters, fmt().fmtLength_DefDecs, false);
    }

    public static String formatDistance(double meters, int dec, boolean showSuffix) {
        return formatValue(meters, dec, showSuffix);
    }

    public static String formatDistance(double meters) {
        return fmt().formatLength(meters);
    }

    public static String format(double meters) {
        return fmt().formatLength(meters);
    }

    public static String formatCoordinate(double meters) {
        return formatValue(meters, fmt().fmtLength_DefDecs, false);
    }

    /**
     * An angle in radians in the user's angle unit.
     */
    public static String formatAngle(double radians, int dec, boolean showSuffix) {
        return fmt().formatTSAngle(radians, dec, showSuffix);
    }

    public static String getUnitLabel() {
        return fmt().getLengthSuffix();
    }

    public static String getLengthUnitLabel() {
        return fmt().getLengthUnitLabel();
    }

    /**
     * The length label squared, e.g. "m²".
     */
    public static String getAreaUnitLabel() {
        return fmt().getLengthSuffix() + "\u00B2";
    }

    // ---- numbers ------------------------------------------------------------------------------

    /**
     * Metres in the user's length unit.
     */
    public static double toDisplayUnits(double meters) {
        return fmt().toUiLength(meters);
    }

    public static double toDisplayLength(double meters) {
        return toDisplayUnits(meters);
    }

    public static double fromMeters(double meters) {
        return toDisplayUnits(meters);
    }

    public static double convert(double meters) {
        return toDisplayUnits(meters);
    }

    public static double convertLength(double meters) {
        return toDisplayUnits(meters);
    }

    /**
     * A value in the user's length unit, in metres.
     */
    public static double fromDisplayUnits(double value) {
        return fmt().toInternalLength(value);
    }

    public static double convertArea(double squareMeters) {
        return fmt().areaToUi(squareMeters);
    }

    // ---- from text ----------------------------------------------------------------------------

    /**
     * The number in text, or NaN.
     */
    public static double parseDouble(String text) {
        return ProgramHelpers.parseDouble(Double.NaN, text);
    }

    public static double parseDouble(double def, String text) {
        return ProgramHelpers.parseDouble(def, text);
    }

    /**
     * A length typed in the user's unit, in metres; def when it is not a number.
     */
    public static double parseDistance(double def, String text) {
        return fmt().parseLengthToInternal(def, text);
    }

    public static double parseOrDefault(double def, String text) {
        return parseDistance(def, text);
    }

    /**
     * The length typed in the field, in metres; NaN when it is not a number.
     */
    public static double readDouble(TextView field) {
        if (field == null || field.getText() == null)
            return Double.NaN;
        return parseDistance(Double.NaN, field.getText().toString());
    }

    /**
     * An angle typed in the user's angle unit, in radians.
     */
    public static double parseAngle(String text) {
        return fmt().parseTSAngle(text);
    }

    // ---- screen -------------------------------------------------------------------------------

    public static int dpToPx(int dp, Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static float toPixels(float dp) {
        Context ctx = AppContext.getContext();
        return ctx == null ? dp : dp * ctx.getResources().getDisplayMetrics().density;
    }

    // ---- names --------------------------------------------------------------------------------

    /**
     * The next point name: the trailing number is raised by one keeping its width ("P009" gives
     * "P010"); a name without one gets "1" appended.
     */
    public static String incrementName(String name) {
        NameIncrementer n = new NameIncrementer(name);
        n.increment();
        return n.toString();
    }
}
