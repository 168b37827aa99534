package devecent;

import imu.ImuStatusCopy;

/**
 * Tilt status of the Devecent tilt sensor (see ImuStatusCopy).
 */
public class DevecentTiltSource extends ImuStatusCopy {
}
