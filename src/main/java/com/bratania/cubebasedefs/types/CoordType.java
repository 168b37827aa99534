package com.bratania.cubebasedefs.types;

import com.bratania.cubebasedefs.EnumKey;

/**
 * Kind of coordinates: local (plane) or GPS (geodetic).
 */
public enum CoordType implements EnumKey {
    Local(1),
    GPS(2);

    private final int mValue;

    CoordType(int value) {
        mValue = value;
    }

    @Override
    public int asInt() {
        return mValue;
    }
}
