package com.bratania.cube.config;

/**
 * The one-point calibration: the WGS84 shifts (x, y, height) added to measured points.
 */
public class PointCalibrationConfig {
	public double dCorrect84x = 0.0;
	public double dCorrect84y = 0.0;
	public double dCorrect84h = 0.0;
	/** The same shifts as latitude and longitude (degrees) and altitude (m) added to measured points. */
	public double dLatitude = 0.0;
	public double dLongitude = 0.0;
	public double dAltitude = 0.0;
}
