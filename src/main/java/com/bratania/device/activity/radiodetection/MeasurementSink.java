package com.bratania.device.activity.radiodetection;

/**
 * Collects the measurements of a running measurement stream; {@link #stop()} ends the stream
 * and forgets the update flag.
 */
public class MeasurementSink {
	private static final MeasurementSink sInstance = new MeasurementSink();

	private volatile boolean mUpdated;
	private volatile boolean mStopped;

	public static MeasurementSink getInstance() {
		return sInstance;
	}

	/** Marks that new measurements arrived (the stream counts as running again). */
	public void setUpdated(boolean updated) {
		mUpdated = updated;
		if (updated)
			mStopped = false;
	}

	public boolean isUpdated() {
		return mUpdated;
	}

	/** Ends the measurement stream. */
	public void stop() {
		mStopped = true;
		mUpdated = false;
	}

	public boolean isStopped() {
		return mStopped;
	}
}
