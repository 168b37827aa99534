package com.bratania.device.location;

import com.bratania.base.XyhEpochCoord;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.GnssSatelliteCounts;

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
}
