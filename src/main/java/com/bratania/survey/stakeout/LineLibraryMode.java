package com.bratania.survey.stakeout;

/**
 * Purpose the line library is opened for; travels in the "LineLibraryFlag" extra.
 */
public enum LineLibraryMode {
    LineEdit(0),
    LineStakeout(1),
    GeologyLineStakeout(2);

    private final int mValue;

    LineLibraryMode(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static LineLibraryMode fromValue(int value) {
        for (LineLibraryMode v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static LineLibraryMode fromId(int value) {
        return fromValue(value);
    }

    public static LineLibraryMode fromInt(int value) {
        return fromValue(value);
    }
}
