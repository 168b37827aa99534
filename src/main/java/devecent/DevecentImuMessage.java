package devecent;

import imu.ImuMessage;

/**
 * An IMU message of the Devecent tilt sensor (see imu.ImuData).
 */
public class DevecentImuMessage extends ImuMessage {
    public DevecentImuMessage() {
    }
}
