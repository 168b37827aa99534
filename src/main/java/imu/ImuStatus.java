package imu;

/**
 * The state of a tilt (IMU) sensor as the calibration checks read it.
 */
public interface ImuStatus {
    /**
     * The magnetometer has to be calibrated before the tilt can be used.
     */
    default boolean needsMagneticCalibration() {
        return false;
    }

    /**
     * The tilt has been initialised (the rover was moved after switching on).
     */
    default boolean isTiltInitialized() {
        return true;
    }
}
