package com.bratania.survey.record;

/**
 * Whether a recorded point is stored: never, always, or after asking (default answer no).
 */
public enum RecordMode {
    Off(0),
    NoStore(1),
    AlwaysStore(2),
    OptionalStoreDefaultYes(3),
    OptionalStoreDefaultNo(4);

    private final int mValue;

    RecordMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static RecordMode fromValue(int value) {
        for (RecordMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static RecordMode fromId(int value) {
        return fromValue(value);
    }

    public static RecordMode fromInt(int value) {
        return fromValue(value);
    }
}
