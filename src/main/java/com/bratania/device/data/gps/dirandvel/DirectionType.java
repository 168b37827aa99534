package com.bratania.device.data.gps.dirandvel;

/**
 * The kinds of direction estimation, each with its estimator.
 */
public enum DirectionType {
	/** The heading of the CubeSP roof trolley, from its angle sensor and the GNSS. */
	CubeSP_RoofTrolley_DirectionEstimation;

	DirectionEstimator create() {
		return new com.bratania.project.cubesp.sfs.GeoOptions();
	}
}
