/*
 * GPS parameter modes, each with a fixed integer code that asInt returns and fromValue maps back
 * to the constant.
 */
package com.bratania.cube;

import com.bratania.cubebasedefs.EnumKey;

public enum GpsParameterMode implements EnumKey {

    None(0),
    GPSStandard(100),
    GPSStandardWithOriginal7Params(101),
    GPSOnePt(200),
    GPSOnePtWithOriginalSevenParams(201);

    private final int mValue;

    GpsParameterMode(int value) {
        this.mValue = value;
    }

    public static GpsParameterMode fromValue(int value) {
        // Any code not listed, including 0, maps to None, so an unknown stored value falls back to
        // None instead of throwing.
        switch (value) {
            case 100:
                return GPSStandard;
            case 101:
                return GPSStandardWithOriginal7Params;
            case 200:
                return GPSOnePt;
            case 201:
                return GPSOnePtWithOriginalSevenParams;
            default:
                return GpsParameterMode.None;
        }
    }

    @Override
    public final int asInt() {
        return mValue;
    }

}
