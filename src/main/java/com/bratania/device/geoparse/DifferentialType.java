package com.bratania.device.geoparse;

/**
 * Format of the differential corrections that a base sends or a rover takes, with the name the
 * receiver gives it.
 */
public enum DifferentialType {
	RTCM_RTK("RTCM2.3"),
	RTCM_RTD("DGPS"),
	RTCM3("RTCM3"),
	RTCM32("RTCM32"),
	RTCA("RTCA"),
	CMR("CMR"),
	CMRPlus("CMRPLUS"),
	sCMRx("SCMRX"),
	NOVATELX("NOVATELX"),
	ROX("ROX");

	private final String mName;

	DifferentialType(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
