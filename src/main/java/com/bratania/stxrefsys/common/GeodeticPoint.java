package com.bratania.stxrefsys.common;

/**
 * Geodetic position: latitude and longitude in degrees, ellipsoidal height in metres, and the
 * reference epoch (MJD) it refers to.
 */
public class GeodeticPoint {
	public double lat = Double.NaN;
	public double lon = Double.NaN;
	public double height = Double.NaN;
	public double epoch = Double.NaN;

	public GeodeticPoint() {
	}

	public GeodeticPoint(double lat, double lon, double height, double epoch) {
		this.lat = lat;
		this.lon = lon;
		this.height = height;
		this.epoch = epoch;
	}

	/** True when latitude and longitude are numbers within their ranges. */
	public boolean isValid() {
		return !Double.isNaN(lat) && !Double.isNaN(lon) && Math.abs(lat) <= 90.0 && Math.abs(lon) <= 360.0;
	}

	/** True when latitude, longitude and height are all within tol of zero. */
	public boolean isZero(double tol) {
		return Math.abs(lat) <= tol && Math.abs(lon) <= tol && Math.abs(height) <= tol;
	}

	/** Marks the position as unknown. */
	public void setAllNaNs() {
		lat = lon = height = Double.NaN;
	}

	/** True when the point lies within {@code tolDeg} degrees of latitude 0, longitude 0 (no position). */
	public boolean isWithin(double tolDeg) {
		return Math.abs(lat) <= tolDeg && Math.abs(lon) <= tolDeg;
	}

	/**
	 * Brings latitude and longitude into their ranges (longitude to -180..180); a point that is
	 * not valid gets NaN coordinates.
	 */
	public void computeLatLon() {
		if (!isValid()) {
			lat = lon = height = Double.NaN;
			return;
		}
		lon = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
	}

	/** True when {@code o} has the same coordinates and epoch (NaN equals NaN). */
	public boolean isSameAs(GeodeticPoint o) {
		return o != null && Double.compare(lat, o.lat) == 0 && Double.compare(lon, o.lon) == 0
				&& Double.compare(height, o.height) == 0 && Double.compare(epoch, o.epoch) == 0;
	}
}
