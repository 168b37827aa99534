/*
 * Lists the air pressure units with their stored code, their size in millibar and their label, and
 * looks a unit up by its code.
 */
package com.bratania.cubeaprjmgr.common;

/** Air pressure units; factor is the size of one unit in millibar (hPa). */
public enum PressureUnit {
    /**
     * To convert, multiply a value by millibars to get millibar; for example, 2 atm × 1013.25
     * gives 2026.5 mbar.
     */
    MilliBar(0, 1.0, "mbar"), MmHg(1, 1.333224, "mmHg"), InchHg(2, 33.863886, "inHg"), Atmosphere(3, 1013.25, "atm");

    private final int value;
    public final double millibars;
    public final String label;

    PressureUnit(int value, double millibars, String label) {
        this.value = value;
        this.millibars = millibars;
        this.label = label;
    }

    public int asInt() { return value; }

    public static PressureUnit fromInt(int value) {
        for (PressureUnit u : values()) {
            if (u.value == value) return u;
        }
        // An unknown code, such as 7, gives MilliBar.
        return MilliBar;
    }
}
