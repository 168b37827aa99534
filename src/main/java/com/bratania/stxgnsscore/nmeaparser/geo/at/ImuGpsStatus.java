package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * The tilt state of a receiver with an IMU that also reports the height of its L1 phase centre
 * above the pole tip (the lever of the tilt correction).
 */
public class ImuGpsStatus extends gnss.GpsStatus {
	/** Height of the L1 phase centre above the pole tip, metres; 0 when not reported. */
	public double l1Height;
}
