/*
 * Holds a fixed latitude/longitude rectangle in degrees, set once in the constructor and read back
 * through getters.
 */
package com.bratania.cubebasedefs;

/**
 * A latitude / longitude rectangle, in degrees.
 */
public class GeoBounds {
    private final double mMinLat, mMinLon, mMaxLat, mMaxLon;

    /**
     * Values are stored as given, with no check that each minimum is below its maximum.
     */
    public GeoBounds(double minLat, double minLon, double maxLat, double maxLon) {
        mMinLat = minLat;
        mMinLon = minLon;
        mMaxLat = maxLat;
        mMaxLon = maxLon;
    }

    public double getMinLat() {
        return mMinLat;
    }

    public double getMinLon() {
        return mMinLon;
    }

    public double getMaxLat() {
        return mMaxLat;
    }

    public double getMaxLon() {
        return mMaxLon;
    }
}
