package imu;

/**
 * One IMU message of a GNSS receiver with an inertial tilt sensor: UTC time, antenna phase centre
 * position from the GGA sentence, ground point position and velocity, attitude (pitch, roll, yaw
 * in degrees), their standard deviations, the status bits and the L1 antenna height. Stored with
 * a recorded position (see GpsPosData).
 */
public class ImuData {

    /** UTC time of the message. */
    public static class UtcTime {
        public byte Hour = 0;
        public byte Minute = 0;
        /** Seconds in hundredths. */
        public short SecondCents = 0;

        public UtcTime() {
        }

        public UtcTime(UtcTime other) {
            if (other != null) {
                Hour = other.Hour;
                Minute = other.Minute;
                SecondCents = other.SecondCents;
            }
        }
    }

    public boolean bReceived = false;
    public UtcTime utcTime = new UtcTime();
    public double apcLatitudeDegFromGGA = 0;
    public double apcLongitudeDegFromGGA = 0;
    public double apcHeightDegFromGGA = 0;
    public double groundLatitudeDeg = 0;
    public double groundLongitudeDeg = 0;
    public double groundAltitude = 0;
    public double velocityNorthMSec = 0;
    public double velocityEastMSec = 0;
    public double velocityDownMSec = 0;
    public double pitchDeg = 0;
    public double rollDeg = 0;
    public double yawDeg = 0;
    public double stdDevGroundLatitudeDeg = 0;
    public double stdDevGroundLongitudeDeg = 0;
    public double stdDevGroundAltitude = 0;
    public double stdDevVelocityNorthMSec = 0;
    public double stdDevVelocityEastMSec = 0;
    public double stdDevVelocityDownMSec = 0;
    public double stdDevPitchDeg = 0;
    public double stdDevRollDeg = 0;
    public double stdDevYawDeg = 0;
    /** Status bits of the IMU as the receiver sends them. */
    public int statusFlags = 0;
    /** Height of the L1 phase centre above the pole tip, metres. */
    public double l1Height = 0;

    public ImuData() {
    }

    /** Copies every field of other (null leaves the defaults). */
    public void copyFrom(ImuData other) {
        if (other == null)
            return;
        bReceived = other.bReceived;
        utcTime = new UtcTime(other.utcTime);
        apcLatitudeDegFromGGA = other.apcLatitudeDegFromGGA;
        apcLongitudeDegFromGGA = other.apcLongitudeDegFromGGA;
        apcHeightDegFromGGA = other.apcHeightDegFromGGA;
        groundLatitudeDeg = other.groundLatitudeDeg;
        groundLongitudeDeg = other.groundLongitudeDeg;
        groundAltitude = other.groundAltitude;
        velocityNorthMSec = other.velocityNorthMSec;
        velocityEastMSec = other.velocityEastMSec;
        velocityDownMSec = other.velocityDownMSec;
        pitchDeg = other.pitchDeg;
        rollDeg = other.rollDeg;
        yawDeg = other.yawDeg;
        stdDevGroundLatitudeDeg = other.stdDevGroundLatitudeDeg;
        stdDevGroundLongitudeDeg = other.stdDevGroundLongitudeDeg;
        stdDevGroundAltitude = other.stdDevGroundAltitude;
        stdDevVelocityNorthMSec = other.stdDevVelocityNorthMSec;
        stdDevVelocityEastMSec = other.stdDevVelocityEastMSec;
        stdDevVelocityDownMSec = other.stdDevVelocityDownMSec;
        stdDevPitchDeg = other.stdDevPitchDeg;
        stdDevRollDeg = other.stdDevRollDeg;
        stdDevYawDeg = other.stdDevYawDeg;
        statusFlags = other.statusFlags;
        l1Height = other.l1Height;
    }

    /** An independent copy of the same class (subclasses need a no-argument constructor). */
    public Object duplicate() {
        ImuData copy;
        try {
            copy = getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            copy = new ImuData();
        }
        copy.copyFrom(this);
        return copy;
    }
}
