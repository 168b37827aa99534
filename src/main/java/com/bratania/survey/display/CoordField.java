package com.bratania.survey.display;

/**
 * Coordinate shown in a field of the status panels.
 */
public enum CoordField {
    North(0),
    East(1),
    Height(2),
    Latitude(3),
    Longitude(4),
    Altitude(5);

    private final int mValue;

    CoordField(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static CoordField fromValue(int value) {
        for (CoordField v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static CoordField fromId(int value) {
        return fromValue(value);
    }

    public static CoordField fromInt(int value) {
        return fromValue(value);
    }
}
