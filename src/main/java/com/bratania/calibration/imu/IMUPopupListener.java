package com.bratania.calibration.imu;

/**
 * A screen that is told before an IMU calibration prompt opens over it.
 */
public interface IMUPopupListener {

	/**
	 * imuPopupClass is the prompt about to open; true lets it open.
	 */
	boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass);
}
