// Stand-in for the coordconvert JNI library: geodetic coordinate triple.
package com.pellatec.coordconvert;

/**
 * Geodetic coordinates: latitude and longitude in degrees, ellipsoidal height in metres.
 */
public class BLHCoord {
	private double mLat, mLon, mAlt;

	public BLHCoord() {
	}

	public BLHCoord(double latitude, double longitude, double altitude) {
		mLat = latitude;
		mLon = longitude;
		mAlt = altitude;
	}

	public double getDLatitude() { return mLat; }
	public double getDLongitude() { return mLon; }
	public double getDAltitude() { return mAlt; }
	public void setDLatitude(double value) { mLat = value; }
	public void setDLongitude(double value) { mLon = value; }
	public void setDAltitude(double value) { mAlt = value; }

	/** Nothing to free. */
	public synchronized void delete() {
	}
}
