package connection;

import com.bratania.device.data.gps.GpsDeviceData;

/**
 * The program's link to the GNSS receiver, for the screens that read or write the receiver's
 * configuration.
 */
public final class ConnectionManager {

	private static final ConnectionManager sInstance = new ConnectionManager();

	private ConnectionManager() {
	}

	public static ConnectionManager getInstance() {
		return sInstance;
	}

	/** The receiver link (connected or not). */
	public GpsDeviceData getConnection() {
		return GpsDeviceData.getInstance();
	}
}
