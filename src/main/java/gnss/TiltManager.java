package gnss;

import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;

/**
 * The receiver's tilt sensor, read from the location receiver.
 */
public class TiltManager {
	protected TiltManager() {
	}

	/** The tilt sensor with its last readings; null when the receiver reports none. */
	public static TiltSensor getLatestTilt() {
		LocationReceiver lr = LocationManager.getInstance();
		if (lr == null)
			return null;
		try {
			lr.enter("TiltManager.getLatestTilt");
			return lr.getTiltSensor();
		} finally {
			lr.exit("TiltManager.getLatestTilt");
		}
	}
}
