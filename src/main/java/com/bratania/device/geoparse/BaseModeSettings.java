package com.bratania.device.geoparse;

/**
 * Base settings of the receiver's work mode: the {@link BaseStartParam} values (how it starts and
 * on which position, site id, PDOP limit, start delay, auto start) and the correction formats it
 * can send.
 */
public class BaseModeSettings extends BaseStartParam {
	/** Correction formats the receiver can send. */
	public String[] Available_diff_type = new String[0];
}
