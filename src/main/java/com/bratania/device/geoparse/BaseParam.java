package com.bratania.device.geoparse;

/**
 * Correction options of a base or rover: the differential format and the elevation mask (degrees).
 */
public class BaseParam {
	public EDifType DifferentialType = EDifType.RTCM3;
	public int ElevationMask;
}
