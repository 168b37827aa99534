package com.bratania.device.location;

import com.bratania.base.XyhEpochCoord;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.objpool.PjEllipsoidPoint2;
import com.bratania.stxgnsscore.nmeaparser.geo.at.AntennaTrack;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.PosData;

import nmea.RmcSentence;

import java.util.TimeZone;

/**
 * The GNSS receiver as the location service and the remote-control packet senders see it.
 * lock/unlock and beginCommand/endCommand take the same reentrant lock.
 */
public interface GnssReceiver {
	void lock(String tag);

	void unlock(String tag);

	void beginCommand(String tag);

	void endCommand(String tag);

	boolean isConnected();

	boolean isPositionValid();

	GnssSatelliteCounts getSatelliteCounts();

	/** Height above mean sea level of the last position. */
	float getHeightMsl();

	/** Horizontal standard deviation of the last position. */
	float getHorizontalDeviation();

	/** Vertical standard deviation of the last position. */
	float getVerticalDeviation();

	/** Uncertainty of the heading in degrees. */
	float getHeadingUncertainty();

	/** Distance to the reference (base) station in metres. */
	double getReferenceDistance();

	/** The last grid position, or null when there is no valid one. */
	XyhEpochCoord readCoordinate();

	/** The current position solution (name, latitude, longitude, height), null when none. */
	BaselineVector getCurrentSolution();

	/** Same as {@link #readCoordinate()}. */
	XyhEpochCoord getCurrentPosition();

	// ---- the receiver information page (GpsDetailFragment) ----

	double getHrms();

	double getVrms();

	double getPdop();

	/** Age of the corrections, seconds. */
	float getCorrectionAge();

	/** Text of the solution type of the last position. */
	String getFixStatusText();

	/** UTC date and time of the last position; null when the receiver sent none. */
	GpsTime getGpsTime();

	/** The last geodetic position (copied into {@code result} when given); null when none. */
	PosData getPosData(PosData result);

	/** Course over ground in degrees, {@code defValue} when unknown. */
	double getAzimuth(double defValue);

	RmcSentence getRmcSentence();

	HeadingSensor getHeadingSensor();

	/** Same as {@link #isPositionValid()}. */
	default boolean hasPosition() {
		return isPositionValid();
	}

	/** Latitude of the last position (degrees); NaN when none. */
	default double getRoverX() {
		PosData p = getPosData(null);
		return p == null ? Double.NaN : p.lat;
	}

	/** Longitude of the last position (degrees); NaN when none. */
	default double getRoverY() {
		PosData p = getPosData(null);
		return p == null ? Double.NaN : p.lon;
	}

	/** Ellipsoidal height of the last position; NaN when none. */
	default double getRoverH() {
		PosData p = getPosData(null);
		return p == null ? Double.NaN : p.alt;
	}

	/** The last geodetic position, in {@code result} when given; NaN values when none. */
	default PjEllipsoidPoint2 getEllipsoidPoint(PjEllipsoidPoint2 result) {
		PjEllipsoidPoint2 point = result != null ? result : new PjEllipsoidPoint2();
		point.set(getRoverX(), getRoverY(), getRoverH());
		return point;
	}

	/** The grid position of the last position (north, east, height); NaN values when none. */
	default XyhEpochCoord getLocalCoord() {
		XyhEpochCoord grid = readCoordinate();
		if (grid != null)
			return grid;
		PosData p = getPosData(null);
		return p == null ? new XyhEpochCoord(Double.NaN, Double.NaN, Double.NaN, Double.NaN)
				: new XyhEpochCoord(p.east, p.north, p.height, Double.NaN);
	}

	/** Same as {@link #getFixStatusText()}. */
	default String getSolutionStatus() {
		return getFixStatusText();
	}

	/** Same as {@link #getCorrectionAge()}. */
	default float getDiffAge() {
		return getCorrectionAge();
	}

	/** Horizontal dilution of precision; NaN while the receiver reports none. */
	default double getHdop() {
		return Double.NaN;
	}

	/** Vertical dilution of precision; NaN while the receiver reports none. */
	default double getVdop() {
		return Double.NaN;
	}

	/** Geometric dilution of precision; NaN while the receiver reports none. */
	default double getGdop() {
		return Double.NaN;
	}

	/** Time dilution of precision; NaN while the receiver reports none. */
	default double getTdop() {
		return Double.NaN;
	}

	/** Same as {@link #getGpsTime()}. */
	default GnssTimestamp getUtcTime() {
		return getGpsTime();
	}

	/** The UTC time of the last position in this device's time zone; null when none. */
	default GnssTimestamp getLocalTime() {
		GpsTime utc = getGpsTime();
		if (utc == null || utc.getYear() <= 0)
			return utc;
		java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(utc.getYear(), utc.getMonth() - 1, utc.getDay(), utc.getHour(), utc.getMinute(), utc.getSecond());
		java.util.Calendar local = java.util.Calendar.getInstance(TimeZone.getDefault());
		local.setTimeInMillis(c.getTimeInMillis());
		GnssTimestamp t = new GnssTimestamp();
		t.setYear(local.get(java.util.Calendar.YEAR));
		t.setMonth(local.get(java.util.Calendar.MONTH) + 1);
		t.setDay(local.get(java.util.Calendar.DAY_OF_MONTH));
		t.setHour(local.get(java.util.Calendar.HOUR_OF_DAY));
		t.setMinute(local.get(java.util.Calendar.MINUTE));
		t.setSecondCents(local.get(java.util.Calendar.SECOND) * 100 + utc.getSecondCents() % 100);
		return t;
	}

	/** Position of the base the corrections come from; null while it is not known. */
	default BaselineVector getBaseline() {
		return null;
	}

	/** Speed over ground (m/s) from the last RMC sentence; NaN when none. */
	default double getVelocity() {
		RmcSentence rmc = getRmcSentence();
		return rmc != null && rmc.flgGroundSpeedKnotsValid ? rmc.GroundSpeedKnots * 1852.0 / 3600.0 : Double.NaN;
	}

	/** Mean speed over ground (m/s); NaN while the receiver reports none. */
	default double getAverageVelocity() {
		return Double.NaN;
	}

	/** Heading (degrees) of the heading sensor of antenna {@code antenna}; NaN when none. */
	default double getHeading(int antenna) {
		HeadingSensor sensor = getHeadingSensor();
		return sensor == null ? Double.NaN : sensor.getHeading();
	}

	/** Direction of the antenna track; null while the receiver reports none. */
	default AntennaTrack getAntennaTrack() {
		return null;
	}

	/** Course over ground in degrees; NaN when unknown. */
	default double getGroundTrack() {
		return getAzimuth(Double.NaN);
	}

	/** Progress of the reference-system (grid) conversion; null when none runs. */
	default ProgressListener getRefSysProgress() {
		return null;
	}
}
