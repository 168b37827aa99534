package com.bratania.device.geoparse;

/**
 * Number of satellites used in the solution, per system, with the satellites in view.
 */
public class GnssSatelliteCounts {
	private final int[] mCounts;
	private final int mUsed;
	private final SatelliteList mInView;

	/** Counts of GPS, GLONASS, BeiDou, Galileo, QZSS and SBAS, in this order. */
	public GnssSatelliteCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas) {
		this(gps, glonass, beidou, galileo, qzss, sbas, 0, gps + glonass + beidou + galileo + qzss + sbas, new SatelliteList());
	}

	/**
	 * Counts used per system (NavIC too), the total used (the receiver's own count when it does
	 * not split it by system) and the satellites in view.
	 */
	public GnssSatelliteCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas, int navic,
			int used, SatelliteList inView) {
		mCounts = new int[] { gps, glonass, beidou, galileo, qzss, sbas, navic };
		mUsed = used;
		mInView = inView;
	}

	/** Total used of all systems. */
	public int getCount() {
		return mUsed;
	}

	public int getUsedCount() {
		return mUsed;
	}

	public int getGpsCount() { return mCounts[0]; }
	public int getGlonassCount() { return mCounts[1]; }
	public int getBeidouCount() { return mCounts[2]; }
	public int getGalileoCount() { return mCounts[3]; }
	public int getQzssCount() { return mCounts[4]; }
	public int getSbasCount() { return mCounts[5]; }
	public int getNavicCount() { return mCounts[6]; }

	public int getInViewCount() {
		return mInView.getCount();
	}

	public SatelliteList getSatellitesInView() {
		return mInView;
	}
}
