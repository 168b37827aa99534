/*
 * Gathers the unit helpers for showing and reading values: length conversion and parsing go
 * through UnitConversions, and the other methods map a unit constant to its label, suffix or name,
 * giving empty text for null.
 */
package com.bratania.cubeaprjmgr.common;

/** Names, suffixes, conversion and parsing for the unit types. */
public final class UnitUtils {

    private UnitUtils() {
    }

    public static double convertLength(double value, LengthUnit from, LengthUnit to) {
        // Goes through metres as value × from.meters / to.meters; for example, 3 ft gives 0.9144
        // m, while NaN or the same unit returns the value unchanged.
        return UnitConversions.convert(value, from, to);
    }

    public static double parseLength(String text, double defValue, LengthUnit unit) {
        return UnitConversions.parse(text, defValue, unit);
    }

    /** A length typed in the user's length unit, in metres; 0 for text that is no number. */
    public static double parseLength(String text) {
        // The text is read in the configured unit, unless a trailing suffix such as "2 km" names
        // another unit, and is then converted to metres; with feet set, "10" gives 3.048.
        LengthUnit ui = com.bratania.cubeaprjmgr.config.AppConfig.getInstance().getLengthUnit();
        return UnitConversions.convert(UnitConversions.parse(text, 0.0, ui), ui, LengthUnit.Meter);
    }

    public static String lengthLabel(LengthUnit unit) { return unit == null ? "" : unit.suffix; }

    /** The suffix put after a formatted length, with a leading space. */
    public static String lengthSuffix(LengthUnit unit) { return unit == null ? "" : " " + unit.suffix; }

    public static String lengthUnitName(LengthUnit unit) { return unit == null ? "" : unit.label; }

    public static String angleUnitName(AngleUnit unit) {
        if (unit == null) return "";
        switch (unit) {
            case Deg: return "Degrees";
            case DMS: return "Degrees, minutes, seconds";
            case Gon: return "Gon";
            case Mil: return "Mil";
            case Rad: return "Radians";
            // Bearing is the only remaining constant.
            default: return "Bearing";
        }
    }

    public static String tsAngleSuffix(TSAngleUnit unit) {
        if (unit == null) return "";
        switch (unit) {
            case Deg: return "\u00b0";
            case Gon: return " gon";
            case Mil: return " mil";
            case Rad: return " rad";
            // DMS and DdotMS get no suffix.
            default: return "";
        }
    }

    public static String pressureUnitName(PressureUnit unit) { return unit == null ? "" : unit.label; }

    public static String temperatureUnitName(TemperatureUnit unit) { return unit == null ? "" : unit.label; }
}
