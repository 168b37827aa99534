package com.bratania.device.activity.radiodetection;

/**
 * Whether the cable locator has reported a detection since the last reset.
 */
public class RadioDetectionStatus {
	private static final RadioDetectionStatus sInstance = new RadioDetectionStatus();

	private volatile boolean mDetection;

	public static RadioDetectionStatus getInstance() {
		return sInstance;
	}

	public boolean hasDetection() {
		return mDetection;
	}

	/** Set by the locator link when a detection comes in, cleared by {@link RadioDetectionHelper#reset()}. */
	public void setDetection(boolean detection) {
		mDetection = detection;
	}
}
