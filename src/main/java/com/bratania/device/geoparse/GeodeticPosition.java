package com.bratania.device.geoparse;

/**
 * A geodetic position: latitude and longitude in degrees, ellipsoidal height in metres.
 */
public class GeodeticPosition {
	private double mLatitude, mLongitude, mHeight;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getHeight() {
		return mHeight;
	}

	public void set(double latitude, double longitude, double height) {
		mLatitude = latitude;
		mLongitude = longitude;
		mHeight = height;
	}
}
