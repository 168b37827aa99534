package com.bratania.device.geoparse;

/**
 * Format of the differential corrections that a base sends and a rover reads.
 */
public enum EDifType {
	RTCM3,
	CMR,
	RTCA,
	RTCM_RTK,
	RTCM_RTD,
	NOVATELX,
	RTCM32,
	sCMRx,
	ROX,
	CMRPlus
}
