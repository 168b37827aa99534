package com.bratania.device.geoparse;

/**
 * Rover settings of the receiver's work mode.
 */
public class RoverModeSettings {
	/** Whether raw observations are recorded. */
	public boolean RecordRaw;
	/** Name under which the raw data is recorded. */
	public String strRecordPointName = "";
	/** Whether the receiver computes RTK itself. */
	public boolean enableInternalRTKEngine = true;
	/** Format of the corrections. */
	public com.bratania.device.geoparse.DifferentialType DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM3;
	/** Elevation mask in degrees. */
	public int ElevationMask = 10;
}
