package imuservice;

/**
 * Access to the receiver's tilt / IMU state (see {@link gnss.GpsManager}) under the name some
 * screens use.
 */
public final class GpsManager extends gnss.GpsManager {
    private GpsManager() {
    }
}
