package com.bratania.device.geoparse;

/**
 * Number of satellites used in the solution, per system, and the number in view.
 */
public class GnssSatelliteCounts {
	private final int[] mCounts;
	private final int mInView;

	/** Counts of GPS, GLONASS, BeiDou, Galileo, QZSS and SBAS, in this order; in view = used. */
	public GnssSatelliteCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas) {
		this(gps, glonass, beidou, galileo, qzss, sbas, 0, gps + glonass + beidou + galileo + qzss + sbas);
	}

	/** Counts of GPS, GLONASS, BeiDou, Galileo, QZSS, SBAS and NavIC used, and the number in view. */
	public GnssSatelliteCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas, int navic, int inView) {
		mCounts = new int[] { gps, glonass, beidou, galileo, qzss, sbas, navic };
		mInView = inView;
	}

	/** Total of all systems. */
	public int getCount() {
		int n = 0;
		for (int c : mCounts)
			n += c;
		return n;
	}

	/** Same as {@link #getCount()}. */
	public int getUsedCount() {
		return getCount();
	}

	public int getInViewCount() {
		return mInView;
	}

	public int getGpsCount() { return mCounts[0]; }
	public int getGlonassCount() { return mCounts[1]; }
	public int getBeidouCount() { return mCounts[2]; }
	public int getGalileoCount() { return mCounts[3]; }
	public int getQzssCount() { return mCounts[4]; }
	public int getNavicCount() { return mCounts[6]; }
}
