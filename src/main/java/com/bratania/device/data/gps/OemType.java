package com.bratania.device.data.gps;

/**
 * Make of the GNSS board inside a receiver, which decides the board commands that are sent to it.
 */
public enum OemType {
	Novatel,
	Trimble,
	Beidou
}
