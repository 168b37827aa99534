package gnss;

import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;

/**
 * The receiver's current tilt status, read from the location receiver.
 */
public class GpsManager {
    protected GpsManager() {
    }

    /**
     * Null when the receiver has reported none.
     */
    public static GpsStatus getStatus() {
        LocationReceiver lr = LocationManager.getInstance();
        if (lr == null)
            return null;
        try {
            lr.enter("GpsManager.getStatus");
            return lr.getGpsStatus();
        } finally {
            lr.exit("GpsManager.getStatus");
        }
    }

    public static GpsStatus getLatestStatus() {
        return getStatus();
    }

    /**
     * Received, with a valid reading.
     */
    public static boolean isStatusValid(imu.GpsStatus status) {
        return status != null && status.bReceived && status.getReading().bValid;
    }
}
