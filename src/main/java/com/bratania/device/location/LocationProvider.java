package com.bratania.device.location;

import com.bratania.survey.record.GpsPosData;

/**
 * The receiver that supplies positions, as the point recorders and the device command sets see
 * it: its latest solution and the tilt sensor it carries. Callers bracket their reads with
 * lock/unlock (the tag names the caller).
 */
public interface LocationProvider {
	/** The location data of the connected receiver. */
	static LocationProvider getInstance() {
		return LocationManager.getState();
	}

	void lock(String tag);

	void unlock(String tag);

	/** The tilt sensor of the receiver that delivers the positions. */
	SensorType getSensorType();

	/** Fills {@code result} with the latest solution (not valid while there is none) and returns it. */
	GpsPosData getLatestPosition(GpsPosData result);
}
