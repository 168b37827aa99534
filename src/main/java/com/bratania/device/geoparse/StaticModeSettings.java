package com.bratania.device.geoparse;

/**
 * Static (raw data) session state of the receiver.
 */
public class StaticModeSettings {
	/** Receiver code of a running static session. */
	public static final int STATUS_RUNNING = 502;

	/** Status code of the static session as the receiver reports it; 0 before any report. */
	public int nStatus;
	/** Antenna height of the static session. */
	public AntennaInfo Antenna = new AntennaInfo();
	/** Name of the static session's point. */
	public String StrPointName = "";
	/** Interval of the static record in milliseconds. */
	public int NSampleRate = 1000;
}
