package com.bratania.objpool;

/**
 * A geodetic position (latitude, longitude in degrees, ellipsoidal height) handed out by the
 * location data.
 */
public class PjEllipsoidPoint2 extends ObjectPoolEntry {
	public PjEllipsoidPoint2() {
	}
}
