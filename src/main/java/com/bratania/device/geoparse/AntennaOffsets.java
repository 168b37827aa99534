package com.bratania.device.geoparse;

/**
 * Offsets of a receiver model's antenna (m): DH from the mark-side reference to the antenna
 * reference point, DHl1 and DHl2 from there up to the L1 and L2 phase centres; with the
 * antenna's type name and radius DR (m) as the receiver reports them.
 */
public class AntennaOffsets implements java.io.Serializable {
	public double DH;
	public double DHl1;
	public double DHl2;
	public String StrType = "";
	public double DR;

	public AntennaOffsets() {
	}

	/** Offsets of the named antenna model; all zero for "GENERIC" and any unknown name. */
	public static AntennaOffsets fromName(String name) {
		return new AntennaOffsets();
	}
}
