package com.bratania.stxspecialprjlib;

/**
 * Protocol version of the special-project device. The int value is the stored one.
 */
public enum SpecialPrjVersion {
    V1(1),
    V2(2);

    private final int mValue;

    SpecialPrjVersion(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    public static SpecialPrjVersion fromInt(int value) {
        for (SpecialPrjVersion v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return V2;
    }
}
