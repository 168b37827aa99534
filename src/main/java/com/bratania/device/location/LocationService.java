package com.bratania.device.location;

/**
 * Gives access to the GNSS receiver that supplies positions.
 */
public class LocationService {
	private static final LocationSession sSession = new LocationSession();

	public static GnssReceiver getInstance() {
		return LocationManager.getState();
	}

	/** The other name of getInstance. */
	public static GnssReceiver getDefault() {
		return LocationManager.getState();
	}

	public static GnssReceiver getReceiver() {
		return LocationManager.getState();
	}

	/** The receiver as the point recorders read it (see {@link LocationProvider}). */
	public static LocationProvider getProvider() {
		return LocationManager.getState();
	}

	/** The receiver's L-band state. */
	public static LBandProvider getLBandProvider() {
		return LocationManager.getState();
	}

	public static LocationSession getSession() {
		return sSession;
	}
}
