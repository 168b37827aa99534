package com.bratania.device.geoparse;

/**
 * Satellites tracked and used by the receiver.
 */
public class SatelliteInfo {
	private int mTracked, mUsed, mGps, mGlonass, mBeidou, mGalileo, mQzss, mSbas;

	public void setTrackedCount(int tracked) {
		mTracked = tracked;
	}

	/** Per-system counts of satellites used in the solution. */
	public void setUsedCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas) {
		mGps = gps;
		mGlonass = glonass;
		mBeidou = beidou;
		mGalileo = galileo;
		mQzss = qzss;
		mSbas = sbas;
		mUsed = gps + glonass + beidou + galileo + qzss + sbas;
	}

	/** Total used count, for receivers that do not split it by system. */
	public void setUsedCount(int used) {
		mUsed = used;
	}

	public int getTrackedCount() { return mTracked; }
	public int getUsedCount() { return mUsed; }
	public int getUsedGpsCount() { return mGps; }
	public int getUsedGlonassCount() { return mGlonass; }
	public int getUsedBeidouCount() { return mBeidou; }
	public int getUsedGalileoCount() { return mGalileo; }
	public int getUsedQzssCount() { return mQzss; }
	public int getUsedSbasCount() { return mSbas; }
}
