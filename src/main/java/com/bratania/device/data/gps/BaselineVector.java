package com.bratania.device.data.gps;

/**
 * Reference (base) station of a GNSS solution: its name and id, and its position (latitude and
 * longitude in degrees, ellipsoidal height in metres).
 */
public class BaselineVector implements RefStationData {
	private String mName = "";
	private String mStationId = "";
	private int mFlag;
	private double mLat = Double.NaN, mLon = Double.NaN, mHeight = Double.NaN;

	public void reset() {
		mName = "";
		mStationId = "";
		mFlag = 0;
		mLat = mLon = mHeight = Double.NaN;
		mAltitudeAtApc = Double.NaN;
	}

	public void copyFrom(BaselineVector o) {
		mName = o.mName;
		mStationId = o.mStationId;
		mFlag = o.mFlag;
		mLat = o.mLat;
		mLon = o.mLon;
		mHeight = o.mHeight;
		mAltitudeAtApc = o.mAltitudeAtApc;
	}

	public String getName() { return mName; }
	public void setName(String name) { mName = name == null ? "" : name; }
	public String getStationId() { return mStationId; }
	public void setStationId(String id) { mStationId = id == null ? "" : id; }
	public int getFlag() { return mFlag; }
	public void setFlag(int flag) { mFlag = flag; }

	public double getLatitude() { return mLat; }
	public double getLongitude() { return mLon; }
	public double getAltitude() { return mHeight; }
	public void setLatitude(double lat) { mLat = lat; }
	public void setLongitude(double lon) { mLon = lon; }
	public void setHeight(double height) { mHeight = height; }

	/** Same as getLatitude, getLongitude, getAltitude. */
	public double getLat() { return mLat; }
	public double getLon() { return mLon; }
	public double getHeight() { return mHeight; }

	/** The base position as latitude, longitude, height (for distance computations). */
	public double getBaseX() { return mLat; }
	public double getBaseY() { return mLon; }
	public double getBaseH() { return mHeight; }

	/** Same as the latitude, longitude and height accessors (B, L, H as the receiver names them). */
	public double getB() { return mLat; }
	public double getL() { return mLon; }
	public void setB(double b) { mLat = b; }
	public void setL(double l) { mLon = l; }
	public void setH(double h) { mHeight = h; }

	/** Same as {@link #setStationId}. */
	public void setId(String id) {
		setStationId(id);
	}

	private double mAltitudeAtApc = Double.NaN;

	/** Same as {@link #setStationId}. */
	public void setBaseId(String id) {
		setStationId(id);
	}

	/** Ellipsoidal height of the base antenna phase centre. */
	public void setAltitudeAtApc(double altitude) {
		mAltitudeAtApc = altitude;
	}

	public double getAltitudeAtApc() {
		return mAltitudeAtApc;
	}

	/** The station id (RefStationData). */
	@Override
	public String getId() {
		return getStationId();
	}
}
