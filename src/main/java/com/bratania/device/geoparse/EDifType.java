package com.bratania.device.geoparse;

/**
 * Format of the differential corrections, as the SOUTH command set names it; the values are the
 * {@link DifferentialType} constants.
 */
public interface EDifType {
	DifferentialType RTCM3 = DifferentialType.RTCM3;
	DifferentialType RTCM32 = DifferentialType.RTCM32;
	DifferentialType RTCM_RTK = DifferentialType.RTCM_RTK;
	DifferentialType RTCM_RTD = DifferentialType.RTCM_RTD;
	DifferentialType CMR = DifferentialType.CMR;
	DifferentialType CMRPlus = DifferentialType.CMRPlus;
	DifferentialType sCMRx = DifferentialType.sCMRx;
	DifferentialType RTCA = DifferentialType.RTCA;
	DifferentialType NOVATELX = DifferentialType.NOVATELX;
	DifferentialType ROX = DifferentialType.ROX;
}
