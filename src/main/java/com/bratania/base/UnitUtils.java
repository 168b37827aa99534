/*
 * Static unit helpers. Most methods forward to one shared UnitFormatter, held as a UnitConverter
 * and cast back on each call, to parse, convert and format lengths, angles, areas, pressures and
 * temperatures. The others parse date-time text, read a bounded integer from an edit field,
 * intersect two lines, measure geodetic distance, scale dp to pixels and pack numbers into bytes.
 * formatPsnText locks the one shared PsnFormatter because it is set up and read in three calls.
 */
package com.bratania.base;

import android.content.Context;
import android.text.Editable;

import com.bratania.base.custom.EditText_new;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.common.UnitConversions;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.PsnFormatter;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.stxgnsscore.util.CoordinateTransforms;
import textformat.StringFormat;
import units.UnitConverter;

import java.util.Locale;

/**
 * 代表单位计算、格式化功能类
 */
public final class UnitUtils {
    public static final int DEFAULT = 0;
    /**
     * Shared and mutable; formatPsnText locks it around its three calls.
     */
    private static final PsnFormatter mPSN = new PsnFormatter();

    /**
     * Made once in the static block and never replaced; every wrapper casts it back to
     * UnitFormatter, so it must stay one.
     */
    private static final UnitConverter mAppCmFn;

    static {
        mAppCmFn = new UnitFormatter();
    }

    public static String getLengthUnitLabel() { return ((UnitFormatter)mAppCmFn).getLengthUnitLabel();}
    /**
     * Each wrapper's quantity is set by the formatter method it calls: this one gives the pressure
     * unit name, and the next gives the total station angle suffix.
     */
    public static String getDefaultUnitLabel() { return ((UnitFormatter)mAppCmFn).getPressureUnitName();}
    public static String getLabelSuffix() { return ((UnitFormatter)mAppCmFn).getTSAngleSuffix();}
    /**
     * Converts an area to the internal unit; convertDistance below converts an area to the shown
     * unit.
     */
    public static double roundToDefault(final double value) {
        return ((UnitFormatter)mAppCmFn).areaToInternal(value);
    }
    public static String getDistanceUnit() { return ((UnitFormatter)mAppCmFn).getTemperatureUnitName();}
    public static double convertDistance(final double value) {
        return ((UnitFormatter)mAppCmFn).areaToUi(value);
    }

    public static double parseMeasure(final String text) {
        return ((UnitFormatter)mAppCmFn).parseTSAngle(text);
    }
    /**
     * Reads a length as a value in the shown unit; parseAngle calls the same method, so both give
     * the same result.
     */
    public static double parseDouble(final String text) {
        return ((UnitFormatter)mAppCmFn).parseLengthToUi(text);
    }
    public static double parseEditText(final EditText_new editText) {
        // A null Editable is read as an empty string, and NaN is passed as the default value where
        // parseLength passes 0.
        final Editable text = editText.getEditableText();
        String content;
        if (text != null) {
            content = text.toString();
        }
        else {
            content = "";
        }
        return ((UnitFormatter)mAppCmFn).parseLengthToInternal(Double.NaN, content);
    }
    public static String getFormatName() { return ((UnitFormatter)mAppCmFn).getLengthUnitName();}
    public static double parseEditable(final Editable editable) {
        return ((UnitFormatter)mAppCmFn).readLengthFromEditable(editable);
    }
    public static String getCoordinateSuffix() { return ((UnitFormatter)mAppCmFn).getLengthSuffix();}
    public static String formatExtended(final double value, final boolean firstFlag, final boolean secondFlag) {
        return ((UnitFormatter)mAppCmFn).formatSignedLengthDefault(value, firstFlag, secondFlag);
    }
    public static String formatDefault(final double value) {
        return ((UnitFormatter)mAppCmFn).formatLength(value);
    }
    /**
     * Formats a total station angle with the given decimal count; formatShort formats a pressure,
     * and formatHeight a temperature.
     */
    public static String formatPrecision(final double value, final int digits, final boolean withSuffix) {
        return ((UnitFormatter)mAppCmFn).formatTSAngle(value, digits, withSuffix);
    }
    public static String formatShort(final double value) {
        return ((UnitFormatter)mAppCmFn).formatPressure(value);
    }
    public static String formatCoordinate(final double value) {
        return ((UnitFormatter)mAppCmFn).formatLengthWithSuffix(value, 6, false);
    }
    public static String formatWithOptions(final double value, final int digits, final boolean withSuffix) {
        return ((UnitFormatter)mAppCmFn).formatLengthWithSuffix(value, digits, withSuffix);
    }
    /** value with digits decimals, with the length unit's suffix when withSuffix. */
    public static String formatNumber(final double value, final int digits, final boolean withSuffix) {
        return withSuffix ? formatWithOptions(value, digits, true) : formatFixedDigits(value, digits);
    }
    /** The other name of formatFixedDigits. */
    public static String formatValue(final double value, final int digits) {
        return formatFixedDigits(value, digits);
    }
    public static String formatFixedDigits(final double value, final int digits) {
        return StringFormat.formatFixed(value, digits);
    }
    /**
     * Formats a generic angle with digits decimals; getUnitName and parseNumber below work on the
     * same generic angle.
     */
    public static String formatWithDigits(final double value, final int digits) {
        return ((UnitFormatter)mAppCmFn).formatGenericAngle(value, digits);
    }
    public static String formatDistance(final double value) {
        return ((UnitFormatter)mAppCmFn).formatSignedLength(value, 3, true, false);
    }
    public static String formatHeight(final double value) {
        return ((UnitFormatter)mAppCmFn).formatTemperature(value);
    }
    /** A length typed in the user's unit, in metres; unparsable text gives 0. */
    public static double parseLength(final String text) {
        return ((UnitFormatter)mAppCmFn).parseLengthToInternal(0.0d, text);
    }
    public static String formatAngleText(final double value, final boolean withSuffix) {
        return ((UnitFormatter)mAppCmFn).formatAngle(value, withSuffix);
    }
    /** 解析 "yyyy-MM-dd HH:mm:ss" 格式的时间文本 */
    public static GnssTimestamp parseDateTime(final String text) {
        final GnssTimestamp gnssTimestamp = new GnssTimestamp();
        // Exactly one space must separate date and time; any other count of parts leaves both
        // empty, so every field keeps the value the new GnssTimestamp gave it. A null text throws
        // NullPointerException.
        final String[] split = text.split(" ");
        String datePart;
        String timePart;
        if (split.length == 2) {
            datePart = split[0];
            timePart = split[1];
        }
        else {
            timePart = (datePart = "");
        }
        final String[] split2 = datePart.split("-");
        // The date and time are checked separately: a time with three colon-separated parts still
        // sets hour, minute and second when the date part is malformed.
        if (split2.length == 3) {
            gnssTimestamp.setYear(androidx.appcompat.app.ProgramHelpers.parseInt(0, split2[0]));
            gnssTimestamp.setMonth(androidx.appcompat.app.ProgramHelpers.parseInt(0, split2[1]));
            gnssTimestamp.setDay(androidx.appcompat.app.ProgramHelpers.parseInt(0, split2[2]));
        }
        final String[] split3 = timePart.split(":");
        if (split3.length == 3) {
            gnssTimestamp.setHour(androidx.appcompat.app.ProgramHelpers.parseInt(0, split3[0]));
            gnssTimestamp.setMinute(androidx.appcompat.app.ProgramHelpers.parseInt(0, split3[1]));
            gnssTimestamp.setSecond(androidx.appcompat.app.ProgramHelpers.parseInt(0, split3[2]));
        }
        return gnssTimestamp;
    }
    /**
     * Parses a length, giving the fallback to the caller; parseLength and parseEditText are this
     * call with 0 and NaN.
     */
    public static double formatWithSuffix(final double defaultValue, final String text) {
        return ((UnitFormatter)mAppCmFn).parseLengthToInternal(defaultValue, text);
    }
    public static String getUnitName() { return ((UnitFormatter)mAppCmFn).getGenericAngleUnitName();}
    /** A length in metres in the length unit shown. */
    public static double toDisplayUnits(final double metres) {
        return ((UnitFormatter)mAppCmFn).toUiLength(metres);
    }
    public static double formatRawValue(final double value) {
        return ((UnitFormatter)mAppCmFn).toInternalLength(value);
    }
    /**
     * parseAltitude reads text as an internal-unit length, and parseSpecialValue as a shown-unit
     * length.
     */
    public static double parseAltitude(final String text) {
        return ((UnitFormatter)mAppCmFn).parseInternalLength(text);
    }
    public static double parseSpecialValue(final String text) {
        return ((UnitFormatter)mAppCmFn).parseUiLength(text);
    }
    public static double parseAngle(final String text) {
        return ((UnitFormatter)mAppCmFn).parseLengthToUi(text);
    }
    public static double parseNumber(final String text) {
        return ((UnitFormatter)mAppCmFn).parseGenericAngle(text);
    }
    /**
     * Same call as toDisplayUnits, so both return the same value.
     */
    public static double convertAngle(final double value) {
        return ((UnitFormatter)mAppCmFn).toUiLength(value);
    }
    public static double convertCoordinateString(final String text, final LengthUnit lengthUnit, final LengthUnit lengthUnit2) {
        // Parses text as a value in lengthUnit, with 0.0 passed as the parse default, then
        // converts it into lengthUnit2.
        return UnitConversions.convert(UnitConversions.parse(text, 0.0, lengthUnit), lengthUnit, lengthUnit2);
    }

    /**
     * The field is final, so every call returns the same instance.
     */
    public static synchronized UnitConverter getAppCmFn() {
        return mAppCmFn;
    }

    /** 读取整数，不在 [min, max] 范围内或无法解析时返回 defaultValue */
    public static int parseIntInRange(final EditText_new editText, final int min, final int max, int defaultValue) {
        // Every failure keeps defaultValue: a null field or text, blank text, a
        // NumberFormatException, or a number outside [min, max]. With min 1 and max 10, " 7 "
        // gives 7 after trimming, while "12" and "abc" give defaultValue.
        if (editText != null) {
            final Editable text = editText.getText();
            if (text != null) {
                final String content = text.toString();
                if (content != null) {
                    try {
                        if (!content.trim().isEmpty()) {
                            final int parsed = Integer.parseInt(content.trim());
                            if (parsed >= min && parsed <= max) {
                                defaultValue = parsed;
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void convertToCartesian(final double lat, final double lon, final double height, final double[] outX, final double[] outY, final double[] outZ) {
        // Results go into index 0 of outX, outY and outZ, so each array needs length at least 1.
        final Point3D point3D = new Point3D();
        CoordinateTransforms.geodeticToCartesian(lat, lon, height, point3D);
        outX[0] = point3D.getX();
        outY[0] = point3D.getY();
        outZ[0] = point3D.getZ();
    }
    public static boolean computeLineIntersection(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3, final double x4, final double y4, final double[] outX, final double[] outY) {
        final double dx12 = x1 - x2;
        final double dy34 = y3 - y4;
        // Rejected as degenerate, with tolerance 1e-6, when both lines are vertical, both are
        // horizontal, or either pair of points nearly coincides; the outputs are then left
        // untouched.
        if ((Math.abs(dx12) < 1.0E-6 && Math.abs(x3 - x4) < 1.0E-6) || (Math.abs(dx12) < 1.0E-6 && Math.abs(y1 - y2) < 1.0E-6) || (Math.abs(dy34) < 1.0E-6 && Math.abs(x3 - x4) < 1.0E-6) || (Math.abs(dy34) < 1.0E-6 && Math.abs(y1 - y2) < 1.0E-6)) {
            return false;
        }
        final double prodA = dx12 * dy34;
        final double dy12 = y1 - y2;
        final double prodB = dy12 * dy34;
        final double dx34 = x3 - x4;
        final double prodC = dx34 * dy12;
        // y comes from equating x on both lines, x = x1 + (y - y1)·dx12/dy12 and likewise for the
        // second, multiplied through by dy12·dy34. Example: (0,0)-(2,2) and (0,2)-(2,0) give prodA
        // -4, prodB -4 and prodC 4, so y = -8 / -8 = 1 and x = 1.
        outY[0] = (prodB * x3 + (prodA * y1 - prodB * x1 - prodC * y3)) / (prodA - prodC);
        // When the first line is horizontal, its x formula would divide by nearly zero, so x is
        // taken from the second line.
        if (Math.abs(dy12) < 1.0E-6) {
            outX[0] = (outY[0] - y3) * dx34 / dy34 + x3;
        }
        else {
            outX[0] = (outY[0] - y1) * dx12 / dy12 + x1;
        }
        return true;
    }
    public static double computeDistance3D(final double lat1, final double lon1, final double height1, final double lat2, final double lon2, final double height2) {
        final GpsCoordinates gpsCoordinates = new GpsCoordinates(lat1, lon1, height1);
        final GpsCoordinates gpsCoordinates2 = new GpsCoordinates(lat2, lon2, height2);
        final Point3D point3D = new Point3D();
        final Point3D point3D2 = new Point3D();
        // Both positions go through CoordinateTransforms.toCartesian, and the straight-line
        // distance between the two points is returned, so height differences add to it.
        CoordinateTransforms.toCartesian(point3D, gpsCoordinates);
        CoordinateTransforms.toCartesian(point3D2, gpsCoordinates2);
        return point3D.distance3D(point3D2);
    }
    public static float dpToPixels(final float dp) {
        // densityDpi / 160 is the pixels per dp, so at 480 dpi 10 dp gives 30 px; this version
        // needs AppContext's context to be set.
        return dp * (AppContext.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f);
    }
    public static float dpToPixelsWithContext(final float dp, final Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }
    public static int dpToPxRounded(final float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10.5 dp
        // at 240 dpi is 15.75 px, giving 16.
        return (int)(dp * (AppContext.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5);
    }
    public static int dpToPxRoundedWithContext(final float dp, final Context context) {
        return (int)(dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5);
    }
    /**
     * @deprecated
     */
    @Deprecated
    public static double distanceBetweenPoints(final ObjectPoolEntry objectPoolEntry, final ObjectPoolEntry objectPoolEntry2, final boolean useFirstHeight) {
        // Point 1 always uses its own height; point 2 uses point 1's height when useFirstHeight is
        // set, putting both at one height, and otherwise its own.
        final double secondHeight = objectPoolEntry2.getHeight();
        double height;
        if (useFirstHeight) {
            height = objectPoolEntry.getHeight();
        }
        else {
            height = secondHeight;
        }
        return computeDistance3D(objectPoolEntry.getLatitude(), objectPoolEntry.getLongitude(), objectPoolEntry.getHeight(), objectPoolEntry2.getLatitude(), objectPoolEntry2.getLongitude(), height);
    }
    public static byte[] intToBytes(final int value) {
        final byte[] array = new byte[2];
        // Only the low 16 bits are kept, low byte first: 0x1234 gives {0x34, 0x12}, and any higher
        // bits are dropped.
        for (int i = 0; i < 2; ++i) {
            array[i] = (byte)((value >>> i * 8 & 0xFF));
        }
        return array;
    }
    public static String formatPsnText(final String text) {
        final PsnFormatter mPSN = UnitUtils.mPSN;
        // setText, setFormat and toString run as one step under the lock, so concurrent callers
        // cannot mix each other's text.
        synchronized (mPSN) {
            mPSN.setText(text);
            mPSN.setFormat(1);
            return mPSN.toString();
        }
    }
    public static byte[] doubleToBytes(final double value) {
        final long doubleToLongBits = Double.doubleToLongBits(value);
        // IEEE 754 bits, most significant byte first: 1.0 has bits 0x3FF0000000000000, giving
        // {0x3F, 0xF0, 0, 0, 0, 0, 0, 0}.
        return new byte[] { (byte)(doubleToLongBits >>> 56), (byte)(doubleToLongBits >>> 48), (byte)(doubleToLongBits >>> 40), (byte)(doubleToLongBits >>> 32), (byte)(doubleToLongBits >>> 24), (byte)(doubleToLongBits >>> 16), (byte)(doubleToLongBits >>> 8), (byte)(doubleToLongBits >>> 0) };
    }
    public static String formatValueWithUnit(final double value, final boolean withUnit) {
        final UnitFormatter unitFormatter = (UnitFormatter)mAppCmFn;
        // The value is converted as an area to the shown unit; a NaN result gives an empty string.
        final double areaToUi = unitFormatter.areaToUi(value);
        if (Double.isNaN(areaToUi)) {
            return "";
        }
        // The pattern becomes %.2f followed by the length unit name, or by nothing when withUnit
        // is false. It is applied in the English locale so the decimal separator is a dot; a
        // converted 12.5 gives "12.50" plus the name.
        final String formatString = "%%.%df%s";
        final Object[] array = new Object[2];
        array[0] = 2;
        String lengthUnitName;
        if (withUnit) {
            lengthUnitName = unitFormatter.getLengthUnitName();
        }
        else {
            lengthUnitName = "";
        }
        array[1] = lengthUnitName;
        return StringFormat.formatWithLocale(Locale.ENGLISH, StringFormat.format(formatString, array), areaToUi);
    }

}
