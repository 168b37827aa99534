/*
 * Converts and formats values between internal units and the display units chosen in AppConfig:
 * lengths are held in meters and angles in radians, while pressure and temperature are formatted
 * from the value passed in. loadUnits, called by the constructor, copies the configured units into
 * fields that the format and parse methods read, so a later settings change shows up only after
 * loadUnits runs again. Formatters return an empty string for NaN and build printf patterns at run
 * time; parse methods turn text in the display unit back into internal values.
 */
package com.bratania.base;

import android.text.Editable;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubeaprjmgr.common.AngleFormatter.AngleFormat;
import com.bratania.cubeaprjmgr.common.AngleUnit;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.common.PressureUnit;
import com.bratania.cubeaprjmgr.common.TSAngleUnit;
import com.bratania.cubeaprjmgr.common.TemperatureUnit;
import com.bratania.cubeaprjmgr.common.UnitUtils;
import com.bratania.cubeaprjmgr.config.AppConfig;
import format.StringFormat;
import units.UnitConverter;

import java.util.Locale;

public final class UnitFormatter implements UnitConverter {

    /**
     * Storage unit for every length this class converts; areas are treated as square meters.
     */
    private static final LengthUnit mInternalLengthUnit = LengthUnit.Meter;

    /**
     * Display units copied from AppConfig by loadUnits; setLengthUnit can replace the length unit
     * on its own until the next reload.
     */
    private LengthUnit mUILengthUnit;
    private TSAngleUnit mUITSAngleUnit;
    private PressureUnit mUIPressureUnit;
    private TemperatureUnit mUITemperatureUnit;
    private AngleUnit mUIGenericAngleUnit;

    /**
     * Decimal counts exposed to callers; formatArea prints with fmtArea_DefDecs.
     */
    public final int fmtLength_DefDecs = 3;
    public final int fmtVolume_DefDecs = 2;
    public final int fmtArea_DefDecs = 2;
    public final int fmtTemperature_DefDecs = 1;
    public final int fmtPressure_DefDecs = 1;

    public UnitFormatter() {
        loadUnits();
    }

    /**
     * Converts an area given in the display unit to square meters by converting one display unit
     * to meters, squaring it and multiplying. If one display unit were 0.3048 m, 10 would become
     * 0.3048 × 0.3048 × 10 ≈ 0.929.
     */
    public final double areaToInternal(double dArea) {
        double baseLength = UnitUtils.convertLength(1.0d, mUILengthUnit, mInternalLengthUnit);
        return baseLength * baseLength * dArea;
    }

    /**
     * Inverse of areaToInternal: it scales square meters by the square of one meter expressed in
     * the display unit.
     */
    public final double areaToUi(double dArea) {
        double baseLength = UnitUtils.convertLength(1.0d, mInternalLengthUnit, mUILengthUnit);
        return baseLength * baseLength * dArea;
    }

    public final LengthUnit getLengthUnit() {
        return this.mUILengthUnit;
    }

    public final TSAngleUnit getTSAngleUnit() {
        return this.mUITSAngleUnit;
    }

    public final String getLengthUnitLabel() {
        return UnitUtils.lengthLabel(this.mUILengthUnit);
    }

    /**
     * Reads the AppConfig singleton on each call; because the units are cached, callers must call
     * this again after the settings change to see the new units.
     */
    public final void loadUnits() {
        AppConfig config = AppConfig.getInstance();
        this.mUILengthUnit = config.getLengthUnit();
        this.mUITSAngleUnit = config.getTSAngleUnit();
        this.mUIGenericAngleUnit = config.getGenericAngleUnit();
        this.mUITemperatureUnit = config.getTemperatureUnit();
        this.mUIPressureUnit = config.getPressureUnit();
    }

    /**
     * Formats a radian angle in the generic angle unit; a negative dec selects the unit default,
     * which is 7 for radians and 5 otherwise. Gon, mil and degree values are scaled by 200/π,
     * 3200/π and 180/π, so π/2 with dec -1 prints 100.00000 gon or 1600.00000 mil.
     */
    public final String formatGenericAngle(double dRadAngle, int dec) {
        if (Double.isNaN(dRadAngle)) {
            return "";
        }
        switch (this.mUIGenericAngleUnit) {
            case DMS:
                String empty1 = AngleFormatter.formatAngle(((double) 180) * dRadAngle / 3.141592653589793d, AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, dec < 0 ? 5 : dec);
                return empty1;
            case Gon:
                dec = dec < 0 ? 5 : dec;
                // The doubled percent sign survives as a literal, so dec 5 yields the pattern
                // %.5f, which then formats the converted value.
                String empty2 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                return StringFormat.formatWithLocale(Locale.ENGLISH, empty2, dRadAngle * 200.0d / 3.141592653589793d);
            case Mil:
                dec = dec < 0 ? 5 : dec;
                String empty3 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                return StringFormat.formatWithLocale(Locale.ENGLISH, empty3, dRadAngle * 3200.0d / 3.141592653589793d);
            case Rad:
                dec = dec < 0 ? 7 : dec;
                String empty4 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                return StringFormat.formatWithLocale(Locale.ENGLISH, empty4, dRadAngle);
            case Bearing:
                dec = dec < 0 ? 5 : dec;
                // Bearing output comes from AngleFormatter in its bearing DMS format, after
                // radians are converted to degrees.
                String empty5 = AngleFormatter.formatAngle(((double) 180) * dRadAngle / 3.141592653589793d, AngleFormat.FORMAT_ANGLE_DU_BEARING_DMS, dec);
                return empty5;
            // Any unit without its own case, such as Deg, prints decimal degrees.
            default:
                dec = dec < 0 ? 5 : dec;
                String empty6 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                return StringFormat.formatWithLocale(Locale.ENGLISH, empty6, (((double) 180) * dRadAngle) / 3.141592653589793d);
        }
    }

    /**
     * Prints without a suffix, using 3 decimals when the display unit is meters and 4 for any
     * other unit.
     */
    public final String formatLength(double dInternalLength) {
        int dec = LengthUnit.Meter == this.mUILengthUnit ? 3 : 4;
        return formatLengthWithSuffix(dInternalLength, dec, false);
    }

    /**
     * Converts meters to the display unit first; a negative decimalsDigits falls back to 3. The
     * suffix is written into the pattern itself, so 2.5 with meters displayed, 2 decimals and the
     * suffix shown uses %.2f plus the suffix and prints 2.50 followed by the suffix text.
     */
    public final String formatLengthWithSuffix(double dInternalLength, int decimalsDigits, boolean showSuffix) {
        double dUiLength = toUiLength(dInternalLength);
        if (Double.isNaN(dUiLength)) {
            return "";
        }
        String empty = StringFormat.format("%%.%df%s", decimalsDigits < 0 ? 3 : decimalsDigits, showSuffix ? getLengthSuffix() : "");
        return StringFormat.formatWithLocale(Locale.ENGLISH, empty, Double.valueOf(dUiLength));
    }

    /**
     * Like formatLengthWithSuffix, but adds a + flag when forceSigned is set, so 1.5 prints +1.500
     * with 3 decimals, while -1.5 prints -1.500 either way.
     */
    public final String formatSignedLength(double dInternalLength, int decimalsDigits, boolean forceSigned, boolean showSuffix) {
        double dUiLength = toUiLength(dInternalLength);
        if (Double.isNaN(dUiLength)) {
            return "";
        }
        String empty = StringFormat.format("%%%s.%df%s", forceSigned ? "+" : "", decimalsDigits < 0 ? 3 : decimalsDigits, showSuffix ? getLengthSuffix() : "");
        return StringFormat.formatWithLocale(Locale.ENGLISH, empty, Double.valueOf(dUiLength));
    }

    /**
     * Signed counterpart of formatLength, with the same choice of 3 or 4 decimals.
     */
    public final String formatSignedLengthDefault(double dInternalLength, boolean forceSigned, boolean showSuffix) {
        int dec = LengthUnit.Meter == this.mUILengthUnit ? 3 : 4;
        return formatSignedLength(dInternalLength, dec, forceSigned, showSuffix);
    }

    /**
     * Scales the value by a fixed factor for Atmosphere, MilliBar and InchHg and leaves it
     * unchanged for any other unit, then prints two decimals with no suffix. For example, 1013.25
     * under Atmosphere becomes 1013.25 / 760 ≈ 1.333 and prints as 1.33.
     */
    public final String formatPressure(double dMilliBars) {
        if (Double.isNaN(dMilliBars)) {
            return "";
        }
        switch (this.mUIPressureUnit) {
            case Atmosphere:
                dMilliBars /= 760.0d;
                break;
            case MilliBar:
                dMilliBars /= 0.75006d;
                break;
            case InchHg:
                dMilliBars *= 0.0393701d;
                break;
            default:
                break;
        }
        String empty = StringFormat.format("%%.%df%s", 2, "");
        return StringFormat.formatWithLocale(Locale.ENGLISH, empty, Double.valueOf(dMilliBars));
    }

    /**
     * Formats in the instrument angle unit, using each unit's default number of decimals.
     */
    public final String formatAngle(double dRadAngle, boolean showSuffix) {
        return formatTSAngle(dRadAngle, -1, showSuffix);
    }

    /**
     * Formats a radian angle in the instrument angle unit, with the same scaling and default
     * decimals as formatGenericAngle; DdotMS uses the plain DMS format of AngleFormatter and DMS
     * uses the standard DMS format. The unit suffix is appended only when showSuffix is set and
     * the text is not empty, so NaN yields an empty string with no suffix.
     */
    public final String formatTSAngle(double dRadAngle, int dec, boolean showSuffix) {
        String empty0;
        if (Double.isNaN(dRadAngle)) {
            empty0 = "";
        } else {
            switch (this.mUITSAngleUnit) {
                case DMS:
                    empty0 = AngleFormatter.formatAngle(((double) 180) * dRadAngle / 3.141592653589793d, AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, dec < 0 ? 5 : dec);
                    break;
                case Gon:
                    dec = dec < 0 ? 5 : dec;
                    String empty2 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                    empty0 = StringFormat.formatWithLocale(Locale.ENGLISH, empty2, dRadAngle * 200.0d / 3.141592653589793d);
                    break;
                case Mil:
                    dec = dec < 0 ? 5 : dec;
                    String empty3 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                    empty0 = StringFormat.formatWithLocale(Locale.ENGLISH, empty3, dRadAngle * 3200.0d / 3.141592653589793d);
                    break;
                case Rad:
                    dec = dec < 0 ? 7 : dec;
                    String empty4 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                    empty0 = StringFormat.formatWithLocale(Locale.ENGLISH, empty4, dRadAngle);
                    break;
                case DdotMS:
                    dec = dec < 0 ? 5 : dec;
                    empty0 = AngleFormatter.formatAngle(((double) 180) * dRadAngle / 3.141592653589793d, AngleFormat.DMS, dec);
                    break;
                default:
                    dec = dec < 0 ? 5 : dec;
                    String empty6 = StringFormat.formatWithLocale(Locale.ENGLISH, "%%.%df", dec);
                    empty0 = StringFormat.formatWithLocale(Locale.ENGLISH, empty6, (((double) 180) * dRadAngle) / 3.141592653589793d);
                    break;
            }
            if (!empty0.isEmpty() && showSuffix) {
                return empty0.concat(UnitUtils.tsAngleSuffix(this.mUITSAngleUnit));
            }
            return empty0;
        }
        return empty0;
    }

    /**
     * Converts Celsius to the display unit, to Fahrenheit as C × 9/5 + 32 and to Kelvin by adding
     * 273.15, then prints two decimals; 25 °C shown in Fahrenheit gives 77.00.
     */
    public final String formatTemperature(double dTemperatureInCelsius) {
        if (Double.isNaN(dTemperatureInCelsius)) {
            return "";
        }
        switch (this.mUITemperatureUnit) {
            case Fahrenheit:
                dTemperatureInCelsius = dTemperatureInCelsius * 9.0d / 5.0d + 32.0d;
                break;
            case Kelvin:
                dTemperatureInCelsius += 273.1500d;
                break;
            default:
                break;
        }
        String empty = StringFormat.format("%%.%df%s", 2, "");
        return StringFormat.formatWithLocale(Locale.ENGLISH, empty, Double.valueOf(dTemperatureInCelsius));
    }

    /**
     * Multiplies square meters by the square of one meter in the display unit, then prints
     * fmtArea_DefDecs decimals. The NaN check comes after the scaling, so a NaN factor also yields
     * an empty string; the optional suffix is the length unit label.
     */
    public final String formatArea(double dSqMeters, boolean bIncludeUnitSuffix) {
        double mul = Math.pow(UnitUtils.convertLength(1.0d, mInternalLengthUnit, mUILengthUnit), 2);
        dSqMeters *= mul;
        if (Double.isNaN(dSqMeters)) {
            return "";
        }
        String empty = StringFormat.format("%%.%df%s", this.fmtArea_DefDecs, bIncludeUnitSuffix ? getLengthUnitLabel() : "");
        return StringFormat.formatWithLocale(Locale.ENGLISH, empty, dSqMeters);
    }

    public final String getLengthUnitName() {
        return UnitUtils.lengthUnitName(this.mUILengthUnit);
    }

    public final String getGenericAngleUnitName() {
        return UnitUtils.angleUnitName(this.mUIGenericAngleUnit);
    }

    /**
     * Parses text in the generic angle unit into radians. Null, empty or unparseable text, and any
     * unit without a case, all give 0.0, so a failed parse looks like zero; parseTSAngle returns
     * NaN in these cases instead.
     */
    public final double parseGenericAngle(String sAngle) {
        double dParseAngle;
        if (sAngle == null || sAngle.isEmpty()) {
            return 0.0d;
        }
        switch (this.mUIGenericAngleUnit) {
            case Deg:
                double parseDeg = ProgramHelpers.parseDouble(Double.NaN, sAngle);
                if (Double.isNaN(parseDeg)) {
                    return 0.0d;
                }
                return (3.141592653589793d * parseDeg) / ((double) 180);
            case DMS:
                // Text that contains a degree sign is parsed in the standard DMS format; otherwise
                // the plain DMS format is used.
                if (sAngle.contains("\u00b0")) {
                    dParseAngle = AngleFormatter.parseAngle(sAngle, AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, Double.NaN);
                } else {
                    dParseAngle = AngleFormatter.parseAngle(sAngle, AngleFormat.DMS, Double.NaN);
                }
                if (Double.isNaN(dParseAngle)) {
                    return 0.0d;
                }
                return (3.141592653589793d * dParseAngle) / ((double) 180);
            // Gon and mil values are multiplied by π and divided by 200 and 3200, so 100 gon gives
            // π/2.
            case Gon:
                double radLength = Double.NaN;
                double parseGon = ProgramHelpers.parseDouble(radLength, sAngle);
                if (Double.isNaN(parseGon)) {
                    return 0.0d;
                }
                return (3.141592653589793d * parseGon) / ((double) 200);
            case Mil:
                double radLength2 = Double.NaN;
                double parseMil = ProgramHelpers.parseDouble(radLength2, sAngle);
                if (Double.isNaN(parseMil)) {
                    return 0.0d;
                }
                return (3.141592653589793d * parseMil) / ((double) 3200);
            case Rad:
                double radLength3 = Double.NaN;
                double parseRad = ProgramHelpers.parseDouble(radLength3, sAngle);
                if (Double.isNaN(parseRad)) {
                    return 0.0d;
                }
                return parseRad;
            // Bearing text goes through AngleFormatter in the bearing format, and the resulting
            // degrees are then converted to radians.
            case Bearing:
                double bearing = AngleFormatter.parseAngle(sAngle, AngleFormat.FORMAT_ANGLE_DU_BEARING_DMS, Double.NaN);
                if (Double.isNaN(bearing)) {
                    return 0.0d;
                }
                return (3.141592653589793d * bearing) / ((double) 180);

            default:
                return 0.0d;
        }
    }

    public final String getLengthSuffix() {
        return UnitUtils.lengthSuffix(this.mUILengthUnit);
    }

    /**
     * Converts meters to the display unit; this is the first step of the length formatters.
     */
    public final double toUiLength(double dInternalLength) {
        return UnitUtils.convertLength(dInternalLength, mInternalLengthUnit, this.mUILengthUnit);
    }

    /**
     * Parses the text as meters with 0.0 passed as the parse default, then returns the value in
     * the display unit.
     */
    public final double parseLengthToUi(String sLength) {
        double dLen = UnitUtils.parseLength(sLength, 0.0d, mInternalLengthUnit);
        return UnitUtils.convertLength(dLen, mInternalLengthUnit, this.mUILengthUnit);
    }

    /**
     * Works in the reverse direction of parseLengthToUi: the text is read in the display unit with
     * default 0.0 and then converted to meters.
     */
    public final double parseUiLength(String sLength) {
        return UnitUtils.convertLength(
                UnitUtils.parseLength(sLength, 0.0d, this.mUILengthUnit),
                this.mUILengthUnit,
                mInternalLengthUnit);
    }

    /**
     * A null Editable returns NaN; otherwise the text is parsed in the display unit with NaN as
     * the default, unlike parseUiLength, and is converted to meters.
     */
    public final double readLengthFromEditable(Editable text) {
        if (text == null) {
            return Double.NaN;
        }
        return UnitUtils.convertLength(
                UnitUtils.parseLength(text.toString(), Double.NaN, this.mUILengthUnit),
                this.mUILengthUnit,
                mInternalLengthUnit);
    }

    public final String getPressureUnitName() {
        return UnitUtils.pressureUnitName(this.mUIPressureUnit);
    }

    public final String getTSAngleSuffix() {
        return UnitUtils.tsAngleSuffix(this.mUITSAngleUnit);
    }

    /**
     * Same unit handling as parseGenericAngle, but for the instrument angle unit, and every
     * failure, including null or empty text and unhandled units, returns NaN rather than 0.0. DMS
     * here accepts only the standard DMS format, and DdotMS accepts the plain DMS format.
     */
    public final double parseTSAngle(String sAngle) {
        double dParseAngle;
        if (sAngle == null || sAngle.isEmpty()) {
            return Double.NaN;
        }
        switch (this.mUITSAngleUnit) {
            case Deg:
                double parseDeg = ProgramHelpers.parseDouble(Double.NaN, sAngle);
                if (Double.isNaN(parseDeg)) {
                    return Double.NaN;
                }
                return (3.141592653589793d * parseDeg) / ((double) 180);
            case DMS:
                dParseAngle = AngleFormatter.parseAngle(sAngle, AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, Double.NaN);
                if (Double.isNaN(dParseAngle)) {
                    return Double.NaN;
                }
                return (3.141592653589793d * dParseAngle) / ((double) 180);
            case Gon:
                double parseGon = ProgramHelpers.parseDouble(Double.NaN, sAngle);
                if (Double.isNaN(parseGon)) {
                    return Double.NaN;
                }
                return (3.141592653589793d * parseGon) / ((double) 200);
            case Mil:
                double parseMil = ProgramHelpers.parseDouble(Double.NaN, sAngle);
                if (Double.isNaN(parseMil)) {
                    return Double.NaN;
                }
                return (3.141592653589793d * parseMil) / ((double) 3200);
            case Rad:
                double parseRad = ProgramHelpers.parseDouble(Double.NaN, sAngle);
                if (Double.isNaN(parseRad)) {
                    return Double.NaN;
                }
                return parseRad;
            case DdotMS:
                dParseAngle = AngleFormatter.parseAngle(sAngle, AngleFormat.DMS, Double.NaN);
                if (Double.isNaN(dParseAngle)) {
                    return Double.NaN;
                }
                return (3.141592653589793d * dParseAngle) / ((double) 180);
            default:
                return Double.NaN;
        }
    }

    public final String getTemperatureUnitName() {
        return UnitUtils.temperatureUnitName(this.mUITemperatureUnit);
    }

    public final double toInternalLength(double dUILength) {
        return UnitUtils.convertLength(dUILength, this.mUILengthUnit, mInternalLengthUnit);
    }

    /**
     * nullVal is passed as the parse default, so the caller decides what unparseable text becomes
     * before it is converted to meters.
     */
    public final double parseLengthToInternal(double nullVal, String sLength) {
        double dParseLength = UnitUtils.parseLength(sLength, nullVal, this.mUILengthUnit);
        return UnitUtils.convertLength(dParseLength, this.mUILengthUnit, mInternalLengthUnit);
    }

    /**
     * Reads a plain number with no unit handling and returns 0.0 when it does not parse; otherwise
     * it converts the number from the display unit to meters.
     */
    public final double parseInternalLength(String sLength) {
        double dInternalLen = ProgramHelpers.parseDouble(Double.NaN, sLength);
        if (Double.isNaN(dInternalLen)) {
            return 0.0d;
        }
        return UnitUtils.convertLength(dInternalLen, this.mUILengthUnit, mInternalLengthUnit);
    }

    /**
     * Overrides only the cached length unit; the next loadUnits call replaces it with the
     * configured one.
     */
    public final void setLengthUnit(LengthUnit uiLengthUnit) {
        this.mUILengthUnit = uiLengthUnit;
    }


}
