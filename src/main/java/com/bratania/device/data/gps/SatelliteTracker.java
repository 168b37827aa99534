package com.bratania.device.data.gps;

/**
 * Satellites that stand over a longitude (geostationary correction satellites), ordered by how
 * far that longitude lies from the position (SatelliteLongitudeComparator).
 */
public class SatelliteTracker {

	/** One satellite: its name and the longitude it stands over (degrees). */
	public static class SatelliteEntry {
		public String name = "";
		public double satlon;
	}
}
