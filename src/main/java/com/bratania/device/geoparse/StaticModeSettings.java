package com.bratania.device.geoparse;

/**
 * Static (raw data) session of the receiver's work mode: the {@link StaticParam} options and the
 * session state.
 */
public class StaticModeSettings extends StaticParam {
	/** Receiver code of a running static session. */
	public static final int STATUS_RUNNING = 502;

	/** Status code of the static session as the receiver reports it; 0 before any report. */
	public int nStatus;
	/** Text of the status code. */
	public String StrStatus = "";
}
