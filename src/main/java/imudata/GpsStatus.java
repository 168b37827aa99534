package imudata;

/**
 * The receiver's tilt / IMU state (see {@link imu.GpsStatus}) under the name some screens use.
 */
public class GpsStatus extends gnssstatus.GpsStatus {
}
