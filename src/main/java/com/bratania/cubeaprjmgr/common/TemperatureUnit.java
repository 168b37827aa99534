/*
 * Lists the temperature units with their stored code and their shown label, and turns a stored
 * code back into its unit.
 */
package com.bratania.cubeaprjmgr.common;

/** Temperature units. */
public enum TemperatureUnit {
    Celsius(0, "\u00b0C"), Fahrenheit(1, "\u00b0F"), Kelvin(2, "K");

    private final int value;
    public final String label;

    TemperatureUnit(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int asInt() { return value; }

    public static TemperatureUnit fromInt(int value) {
        for (TemperatureUnit u : values()) {
            if (u.value == value) return u;
        }
        // Any code other than 0, 1 or 2 gives Celsius.
        return Celsius;
    }
}
