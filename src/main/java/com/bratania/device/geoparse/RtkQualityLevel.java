package com.bratania.device.geoparse;

/**
 * How strict the receiver is before it reports a fixed RTK solution.
 */
public enum RtkQualityLevel {
	Normal,
	Precise
}
