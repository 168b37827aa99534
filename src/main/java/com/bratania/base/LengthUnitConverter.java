package com.bratania.base;

import com.bratania.cubeaprjmgr.common.UnitType;

import java.util.Locale;

/**
 * Shows lengths kept in metres in a chosen length unit (metre, international foot or US survey
 * foot); the sizes and symbols are LengthUnit's.
 */
public class LengthUnitConverter {

    private UnitType mUnit = UnitType.Meter;

    public UnitType getUnit() {
        return mUnit;
    }

    public void setUnit(UnitType unit) {
        mUnit = unit == null ? UnitType.Meter : unit;
    }

    /** metres in the current unit. */
    public double fromMetres(double metres) {
        return metres / mUnit.toLengthUnit().meters;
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
        return withUnit ? s + " " + mUnit.toLengthUnit().suffix : s;
    }
}
