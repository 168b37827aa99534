package com.bratania.device.geoparse;

/**
 * Static (raw data) session state of the receiver.
 */
public class StaticModeSettings {
	/** Receiver code of a running static session. */
	public static final int STATUS_RUNNING = 502;

	/** Status code of the static session as the receiver reports it; 0 before any report. */
	public int nStatus;
	/** Text of the status code. */
	public String StrStatus = "";
	/** Antenna height of the static session. */
	public AntennaInfo Antenna = new AntennaInfo();
	/** Raw data interval in milliseconds. */
	public int NSampleRate = 1000;
	/** Name of the recorded point. */
	public String StrPointName = "";
	/** Elevation cut angle in degrees. */
	public int NCutAngle;
	public double DPDOPThreshold;
	/** Whether recording starts by itself. */
	public boolean BAutoRecord;
}
