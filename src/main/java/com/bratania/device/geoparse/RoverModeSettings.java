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
	/** Elevation mask in degrees. */
	public int ElevationMask = 10;
	/** Interval of the raw data record in milliseconds. */
	public int NSampleRate = 1000;
}
