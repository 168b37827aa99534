package com.bratania.device.geoparse;

/**
 * Format of the differential corrections that a base sends and a rover reads.
 */
public enum DifferentialType {
	RTCM3,
	RTCM32,
	RTCM_RTK,
	RTCM_RTD,
	RTCA,
	CMR,
	CMRPlus,
	sCMRx,
	NOVATELX,
	ROX
}
