/*
 * Maps each calculation mode to the integer kept in the CalcMode column, and back again.
 */
package com.bratania.project.data.sql;

/** How a calculated point was computed (CalcPtInfo.CalcMode). */
public enum CalcMode {
    Unknown(0), AveragedPoint(1), FreeStation(2), StationOnPoint(3), FourKnownPoints(4), Intersection(5);

    private final int value;

    CalcMode(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    public static CalcMode fromInt(int value) {
        for (CalcMode m : values()) {
            if (m.value == value) return m;
        }
        // Any stored number that matches no constant, such as 7 or -1, reads as Unknown instead of
        // failing.
        return Unknown;
    }
}
