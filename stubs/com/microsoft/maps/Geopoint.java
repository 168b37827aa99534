// Stand-in for the Bing Maps SDK for Android (com.microsoft.maps), not on Maven Central.
package com.microsoft.maps;

/**
 * A point on the map: latitude and longitude in degrees.
 */
public class Geopoint {
	private final double mLatitude, mLongitude;

	public Geopoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() { return mLatitude; }
	public double getLongitude() { return mLongitude; }
}
