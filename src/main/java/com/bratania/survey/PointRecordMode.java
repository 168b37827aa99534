package com.bratania.survey;

/**
 * How a point is recorded; the int value is the one stored with the recording settings.
 */
public enum PointRecordMode {
    POINT_RECORD_MODE_LANDFORM(0),
    POINT_RECORD_MODE_LANDFORM_AUX(1),
    POINT_RECORD_MODE_CONTROL(2),
    POINT_RECORD_MODE_QUICK(3),
    POINT_RECORD_MODE_CONTINUUM(4),
    POINT_RECORD_MODE_STOP_AND_GO(5),
    POINT_RECORD_MODE_HOUSE_CORNER(6),
    POINT_RECORD_MODE_PTFROM3TILTEDREADINGS(7);

    private final int mValue;

    PointRecordMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * True for the quick record mode.
     */
    public boolean isQuick() {
        return this == POINT_RECORD_MODE_QUICK;
    }

    /**
     * Unknown values give the first constant.
     */
    public static PointRecordMode fromValue(int value) {
        for (PointRecordMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static PointRecordMode fromId(int value) {
        return fromValue(value);
    }

    public static PointRecordMode fromInt(int value) {
        return fromValue(value);
    }
}
