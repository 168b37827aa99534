package com.bratania.cubebasedefs.types;

import com.bratania.cubebasedefs.EnumKey;

/**
 * Which coordinates a point holds: local (plane) ones, GPS (geodetic) ones, or both.
 */
public enum CoordinateType implements EnumKey {
    Unknown(0),
    Local(1),
    GPS(2),
    LocalAndGPS(3);

    private final int mValue;

    CoordinateType(int value) {
        mValue = value;
    }

    @Override
    public int asInt() {
        return mValue;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static CoordinateType fromValue(int value) {
        for (CoordinateType t : values())
            if (t.mValue == value)
                return t;
        return Unknown;
    }

    /** A short label for lists: "", "Local", "GPS" or "Local+GPS". */
    public String getLabel() {
        switch (this) {
            case Local:
                return "Local";
            case GPS:
                return "GPS";
            case LocalAndGPS:
                return "Local+GPS";
            default:
                return "";
        }
    }
}
