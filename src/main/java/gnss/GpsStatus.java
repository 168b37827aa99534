package gnss;

/**
 * The tilt state a GNSS receiver with a tilt sensor reports, as the location receiver keeps it;
 * all its data is defined in {@link imu.GpsStatus}.
 */
public class GpsStatus extends imu.GpsStatus {
}
