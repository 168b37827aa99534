package com.bratania.base;

import com.bratania.cubeaprjmgr.common.UnitType;

import java.util.Locale;

/**
 * Shows lengths kept in metres in a chosen length unit (metre, international foot or US survey
 * foot).
 */
public class LengthUnitConverter {

    public static final double METRES_PER_INTERNATIONAL_FOOT = 0.3048;
    public static final double METRES_PER_US_SURVEY_FOOT = 1200.0 / 3937.0;

    private UnitType mUnit = UnitType.Meter;

    public LengthUnitConverter() {
    }

    public LengthUnitConverter(UnitType unit) {
        setUnit(unit);
    }

    public UnitType getUnit() {
        return mUnit;
    }

    public void setUnit(UnitType unit) {
        mUnit = unit == null ? UnitType.Meter : unit;
    }

    /** Metres in one unit of the current unit. */
    public double metresPerUnit() {
        switch (mUnit) {
            case InternationalFoot:
                return METRES_PER_INTERNATIONAL_FOOT;
            case USSurveyFoot:
                return METRES_PER_US_SURVEY_FOOT;
            default:
                return 1.0;
        }
    }

    /** metres in the current unit. */
    public double fromMetres(double metres) {
        return metres / metresPerUnit();
    }

    /** A value in the current unit, in metres. */
    public double toMetres(double value) {
        return value * metresPerUnit();
    }

    /** The symbol of the current unit: "m", "ft" or "ftUS". */
    public String getUnitSymbol() {
        switch (mUnit) {
            case InternationalFoot:
                return "ft";
            case USSurveyFoot:
                return "ftUS";
            default:
                return "m";
        }
    }

    /**
     * metres in the current unit with the given number of decimals ('.' as separator), followed by
     * the unit symbol when withUnit is set. NaN gives "-".
     */
    public String formatLength(double metres, int decimals, boolean withUnit) {
        if (Double.isNaN(metres) || Double.isInfinite(metres))
            return "-";
        if (decimals < 0)
            decimals = 0;
        String s = String.format(Locale.ENGLISH, "%." + decimals + "f", fromMetres(metres));
        return withUnit ? s + " " + getUnitSymbol() : s;
    }
}
