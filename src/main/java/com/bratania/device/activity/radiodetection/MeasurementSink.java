package com.bratania.device.activity.radiodetection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the measurements of a running measurement stream (the locator's records); {@link #stop()} ends the stream
 * and forgets the update flag.
 */
public class MeasurementSink {
	private static final MeasurementSink sInstance = new MeasurementSink();

	private final List<MeasurementRecord> mRecords = new CopyOnWriteArrayList<>();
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

	/** Adds a measurement of the locator. */
	public void add(MeasurementRecord rec) {
		mRecords.add(rec);
	}

	/** The measurements so far, oldest first. */
	public List<MeasurementRecord> getRecords() {
		return new ArrayList<>(mRecords);
	}

	/** The last measurement, null before the first. */
	public MeasurementRecord getLast() {
		return mRecords.isEmpty() ? null : mRecords.get(mRecords.size() - 1);
	}

	public boolean isStopped() {
		return mStopped;
	}
}
