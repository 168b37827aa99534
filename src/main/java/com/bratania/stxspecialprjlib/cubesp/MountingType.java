package com.bratania.stxspecialprjlib.cubesp;

/**
 * How the inclinometer is mounted on the machine: rotated 0, 90, 180 or 270 degrees about the
 * vertical axis. The int value is the one stored in the project settings ("inclmounting").
 */
public enum MountingType {
    Mounting_0(0),
    Mounting_1(1),
    Mounting_2(2),
    Mounting_3(3);

    private final int mValue;

    MountingType(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give Mounting_0.
     */
    public static MountingType fromInt(int value) {
        for (MountingType t : values()) {
            if (t.mValue == value) {
                return t;
            }
        }
        return Mounting_0;
    }

    public static MountingType fromValue(int value) {
        return fromInt(value);
    }
}
