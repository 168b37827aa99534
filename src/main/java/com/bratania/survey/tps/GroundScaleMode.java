package com.bratania.survey.tps;

/**
 * How the ground-to-grid scale factor of a station is set.
 */
public enum GroundScaleMode {
    None(0),
    Manual(1),
    Calculate(2);

    private final int mValue;

    GroundScaleMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static GroundScaleMode fromValue(int value) {
        for (GroundScaleMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static GroundScaleMode fromId(int value) {
        return fromValue(value);
    }

    public static GroundScaleMode fromInt(int value) {
        return fromValue(value);
    }
}
