package com.bratania.device.activity.radiodetection;

/**
 * Clears the detection state of the cable locator after the survey screen has handled it.
 */
public class RadioDetectionHelper {
	private static final RadioDetectionHelper sInstance = new RadioDetectionHelper();

	public static RadioDetectionHelper getInstance() {
		return sInstance;
	}

	/** Forgets the last detection. */
	public void reset() {
		RadioDetectionStatus.getInstance().setDetection(false);
	}
}
