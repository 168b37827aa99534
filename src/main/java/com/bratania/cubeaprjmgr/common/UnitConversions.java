package com.bratania.cubeaprjmgr.common;

/** Conversion and parsing of lengths between units. */
public final class UnitConversions {

    private UnitConversions() {
    }

    public static double convert(double value, LengthUnit from, LengthUnit to) {
        if (from == to || Double.isNaN(value)) return value;
        return value * from.meters / to.meters;
    }

    /**
     * Reads a number in the given unit; a trailing unit suffix ("12.5 ft") converts from that
     * unit. Text that is no number gives defValue.
     */
    public static double parse(String text, double defValue, LengthUnit unit) {
        if (text == null) return defValue;
        String t = text.trim().replace(',', '.');
        if (t.isEmpty()) return defValue;
        LengthUnit given = unit;
        for (LengthUnit u : LengthUnit.values()) {
            if (t.toLowerCase().endsWith(u.suffix) && t.length() > u.suffix.length()
                    && !Character.isLetter(t.charAt(t.length() - u.suffix.length() - 1))) {
                given = u;
                t = t.substring(0, t.length() - u.suffix.length()).trim();
                break;
            }
        }
        try {
            return convert(Double.parseDouble(t), given, unit);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
