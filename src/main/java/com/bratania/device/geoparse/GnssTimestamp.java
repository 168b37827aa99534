package com.bratania.device.geoparse;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and time (UTC) of a GNSS record, with its epoch.
 */
public class GnssTimestamp extends GpsDateTime {
	/** MJD of 1970-01-01. */
	private static final double MJD_UNIX_EPOCH = 40587.0;

	public GnssTimestamp() {
	}

	/** A copy of t (all fields 0 when t is null). */
	public GnssTimestamp(GnssTimestamp t) {
		if (t != null)
			copyFrom(t);
	}

	/** Milliseconds of the second (from its hundredths). */
	public int getMillisecond() {
		return (getSecondCents() % 100) * 10;
	}

	/** Sets the milliseconds of the second (kept as hundredths). */
	public void setMilliseconds(int millis) {
		setSecondCents(getSecond() * 100 + millis / 10);
	}

	/** All fields 0. */
	public void reset() {
		setYear(0);
		setMonth(0);
		setDay(0);
		setHour(0);
		setMinute(0);
		setSecondCents(0);
	}

	public void copyFrom(GnssTimestamp o) {
		setYear(o.getYear());
		setMonth(o.getMonth());
		setDay(o.getDay());
		setHour(o.getHour());
		setMinute(o.getMinute());
		setSecondCents(o.getSecondCents());
	}

	/** Modified Julian Date of this time; NaN while no date is set. */
	public double toEpoch() {
		if (getYear() <= 0 || getMonth() <= 0 || getDay() <= 0)
			return Double.NaN;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute(), 0);
		double millis = c.getTimeInMillis() + getSecondCents() * 10.0;
		return MJD_UNIX_EPOCH + millis / 86400000.0;
	}

	/** The time as a Modified Julian Date with its day fraction (toEpoch). */
	public double getFraction() {
		return toEpoch();
	}
}
