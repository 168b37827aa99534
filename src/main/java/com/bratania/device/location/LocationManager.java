package com.bratania.device.location;

/**
 * Gives the receiver that delivers locations.
 */
public class LocationManager {
	private static final LocationState sState = new LocationState();

	/** The location data of the connected receiver. */
	public static LocationReceiver getInstance() {
		return sState;
	}

	/** Same as {@link #getInstance()}. */
	public static LocationReceiver getReceiver() {
		return sState;
	}

	/** Same as {@link #getInstance()}. */
	public static LocationReceiver get() {
		return sState;
	}

	/** Same as {@link #getInstance()}. */
	public static LocationReceiver getDefault() {
		return sState;
	}

	/** The same data, with the setters that the receiver link writes through. */
	public static LocationState getState() {
		return sState;
	}

	/** The receiver connection, to ask whether it is connected. */
	public static LocationReceiver getConnection() {
		return sState;
	}
}
