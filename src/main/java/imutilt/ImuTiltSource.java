package imutilt;

import imu.ImuStatusCopy;

/**
 * Tilt status of the IMU tilt sensor (see ImuStatusCopy).
 */
public class ImuTiltSource extends ImuStatusCopy {
}
