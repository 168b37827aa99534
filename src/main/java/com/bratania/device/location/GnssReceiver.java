package com.bratania.device.location;

import com.bratania.base.XyhEpochCoord;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.objpool.PjEllipsoidPoint2;
import com.bratania.stxgnsscore.nmeaparser.geo.at.AntennaTrack;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.GpsPosData;

/**
 * The GNSS receiver as the location service and the remote-control packet senders see it.
 * lock/unlock and beginCommand/endCommand take the same reentrant lock.
 */
public interface GnssReceiver {
	void lock(String tag);

	void unlock(String tag);

	/** The same as lock and unlock. */
	default void acquire(String tag) {
		lock(tag);
	}

	default void release(String tag) {
		unlock(tag);
	}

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

	/** True while there is a valid position with its grid coordinates. */
	boolean hasPosition();

	/** Latitude (degrees), longitude (degrees) and ellipsoidal height of the rover. */
	double getRoverX();

	double getRoverY();

	double getRoverH();

	/** The same as getRoverX, getRoverY and getRoverH. */
	default double getLatitude() {
		return getRoverX();
	}

	default double getLongitude() {
		return getRoverY();
	}

	default double getHeight() {
		return getRoverH();
	}

	/** The geodetic position, into out when given (else a new object); null when none. */
	PjEllipsoidPoint2 getEllipsoidPoint(PjEllipsoidPoint2 out);

	/** The position in the project's grid, null when none. */
	XyhEpochCoord getLocalCoord();

	/** Text of the fix ("FIXED", "FLOAT", "SINGLE"...). */
	String getSolutionStatus();

	/** Age of the differential corrections, seconds. */
	float getDiffAge();

	double getPdop();

	double getHdop();

	double getVdop();

	double getGdop();

	double getTdop();

	double getHrms();

	double getVrms();

	/** UTC date and time of the position; null when the receiver sent no date. */
	GnssTimestamp getUtcTime();

	/** The same in the device's time zone. */
	GnssTimestamp getLocalTime();

	/** The reference station with its position; null when its position is not known. */
	BaselineVector getBaseline();

	/** Speed over ground (m/s) of the last position and its mean over the last ones. */
	double getVelocity();

	double getAverageVelocity();

	/** Heading of the direction of travel (degrees), defValue when none. */
	double getHeading(double defValue);

	/** The antenna heading of the inertial sensor. */
	AntennaTrack getAntennaTrack();

	/** Course over ground (degrees). */
	double getGroundTrack();

	/** What the last grid conversion of the position reported (grid name, out of grid...). */
	ProgressListener getRefSysProgress();

	/** Fills result with the latest solution (not valid while there is none) and returns it. */
	GpsPosData getLatestPosition(GpsPosData result);

	/**
	 * The latest solution as a point recorder reads it, into result (a new one when null), read
	 * under lock(tag).
	 */
	default GpsPosData getCurrentPosition(GpsPosData result, String tag) {
		final GpsPosData out = result == null ? new GpsPosData() : result;
		lock(tag);
		try {
			return getLatestPosition(out);
		} finally {
			unlock(tag);
		}
	}

	/** The other name of getCurrentPosition(GpsPosData, String). */
	default GpsPosData fillPosition(GpsPosData result, String tag) {
		return getCurrentPosition(result, tag);
	}

	/** The other name of getCurrentPosition(GpsPosData, String). */
	default GpsPosData readLatest(GpsPosData result, String tag) {
		return getCurrentPosition(result, tag);
	}

	/** The other name of hasPosition. */
	default boolean hasData() {
		return hasPosition();
	}
}
