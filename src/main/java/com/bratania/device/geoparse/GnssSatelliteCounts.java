package com.bratania.device.geoparse;

/**
 * Number of satellites used in the solution, per system.
 */
public class GnssSatelliteCounts {
	private final int[] mCounts;

	/** Counts of GPS, GLONASS, BeiDou, Galileo, QZSS and SBAS, in this order. */
	public GnssSatelliteCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas) {
		mCounts = new int[] { gps, glonass, beidou, galileo, qzss, sbas };
	}

	/** Total of all systems. */
	public int getCount() {
		int n = 0;
		for (int c : mCounts)
			n += c;
		return n;
	}
}
