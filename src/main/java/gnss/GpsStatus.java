package gnss;

/**
 * The tilt state a GNSS receiver with a tilt sensor reports, as the location receiver keeps it;
 * all its data is defined in {@link imu.GpsStatus}. The GpsStatus classes of the other packages
 * are its super classes, so a status read here can be handed to any of them.
 */
public class GpsStatus extends gnssstate.GpsStatus {
}
