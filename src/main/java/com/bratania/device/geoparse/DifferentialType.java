package com.bratania.device.geoparse;

/**
 * Format of the differential corrections that a base sends and a rover takes, with the name the
 * receiver gives it. {@link DiffType} and {@link EDifType} name the same constants.
 */
public enum DifferentialType implements DiffType, EDifType {
	RTCM3("RTCM3"),
	RTCM32("RTCM32"),
	RTCM_RTK("RTCM2"),
	RTCM_RTD("DGPS"),
	CMR("CMR"),
	CMRPlus("CMRPLUS"),
	sCMRx("sCMRx"),
	RTCA("RTCA"),
	NOVATELX("NOVATELX"),
	ROX("ROX");

	private final String mName;

	DifferentialType(String name) {
		mName = name;
	}

	/** The name the receiver gives the format. */
	public String getName() {
		return mName;
	}
}
