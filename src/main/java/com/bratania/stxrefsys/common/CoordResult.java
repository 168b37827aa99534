package com.bratania.stxrefsys.common;

/**
 * A geodetic position with its epoch: latitude, longitude (degrees), height and the epoch (MJD),
 * as a coordinate correction returns it or a setting stores it.
 */
public class CoordResult {
	public double lat = Double.NaN;
	public double lon = Double.NaN;
	public double height = Double.NaN;
	private double mEpoch;

	public CoordResult(double epoch) {
		mEpoch = epoch;
	}

	public CoordResult(double lat, double lon, double height, double epoch) {
		this.lat = lat;
		this.lon = lon;
		this.height = height;
		mEpoch = epoch;
	}

	public double getEpoch() {
		return mEpoch;
	}

	public void setEpoch(double epoch) {
		mEpoch = epoch;
	}

	public void setPosition(double lat, double lon, double height) {
		this.lat = lat;
		this.lon = lon;
		this.height = height;
	}

	/** True when latitude and longitude are numbers. */
	public boolean hasPosition() {
		return !Double.isNaN(lat) && !Double.isNaN(lon);
	}

	public void copyFrom(CoordResult o) {
		lat = o.lat;
		lon = o.lon;
		height = o.height;
		mEpoch = o.mEpoch;
	}
}
