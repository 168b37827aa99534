package com.bratania.device.data.gps;

/**
 * Data holder of a raw data recording session.
 */
public class GpsRecordingHolder extends GpsDataHolder {
	private volatile boolean mStopped;

	/** Marks the recording stopped (or running again). */
	public void setStopped(boolean stopped) {
		mStopped = stopped;
	}

	public boolean isStopped() {
		return mStopped;
	}
}
