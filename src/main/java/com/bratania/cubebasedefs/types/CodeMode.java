package com.bratania.cubebasedefs.types;

import com.bratania.cubebasedefs.EnumKey;

/**
 * How a point's code column is read: as free text, or as the id of a feature code.
 */
public enum CodeMode implements EnumKey {
    CodeIsText(0),
    CodeIsIDOfFeatureCode(1);

    private final int mValue;

    CodeMode(int value) {
        mValue = value;
    }

    @Override
    public int asInt() {
        return mValue;
    }

    public static CodeMode fromInt(int value) {
        for (CodeMode m : values())
            if (m.mValue == value)
                return m;
        return CodeIsText;
    }
}
