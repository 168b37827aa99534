package com.bratania.stxspecialprjlib.cubesp;

/**
 * GNSS solution type as sent to the machine in the CubeSP packets. The int value is the code
 * written in the packet.
 */
public enum FixType {
    NoFix(0),
    Single(1),
    DGPS(2),
    Float(3),
    Fixed(4);

    private final int mValue;

    FixType(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    public static FixType fromInt(int value) {
        for (FixType t : values()) {
            if (t.mValue == value) {
                return t;
            }
        }
        return NoFix;
    }
}
