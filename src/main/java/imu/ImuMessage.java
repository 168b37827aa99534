package imu;

/**
 * An IMU message as a receiver driver fills it (see ImuData).
 */
public class ImuMessage extends ImuData {
    public ImuMessage() {
    }
}
