package com.bratania.stxspecialprjlib;

/**
 * How the special-project device is reached. The int value is the stored one.
 */
public enum SpecialPrjConnectionKind {
    Can(0),
    BtClient(1),
    BtServer(2);

    private final int mValue;

    SpecialPrjConnectionKind(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    public static SpecialPrjConnectionKind fromInt(int value) {
        for (SpecialPrjConnectionKind k : values()) {
            if (k.mValue == value) {
                return k;
            }
        }
        return Can;
    }
}
