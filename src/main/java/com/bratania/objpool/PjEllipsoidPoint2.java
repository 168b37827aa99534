package com.bratania.objpool;

/**
 * A geodetic position on the ellipsoid (latitude, longitude in degrees, ellipsoidal height in
 * metres) as the receiver state hands it out.
 */
public class PjEllipsoidPoint2 extends ObjectPoolEntry {
    public PjEllipsoidPoint2() {
    }

    public PjEllipsoidPoint2(double lat, double lon, double height) {
        super(lat, lon, height);
    }
}
