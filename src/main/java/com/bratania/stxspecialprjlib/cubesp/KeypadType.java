package com.bratania.stxspecialprjlib.cubesp;

/**
 * CAN keypad attached to the machine. The int value is the one stored in "can.keypad.type".
 */
public enum KeypadType {
    None(0),
    PKP2200LI_4BtnKeyPad(1);

    private final int mValue;

    KeypadType(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    public static KeypadType fromInt(int value) {
        for (KeypadType t : values()) {
            if (t.mValue == value) {
                return t;
            }
        }
        return None;
    }
}
