package deviceconfig;

import com.bratania.device.geoparse.DeviceWorkModeSettings;

/**
 * The configuration read from a receiver: which receiver (its registered address), its work mode
 * and the settings of that mode.
 */
public final class DeviceConfigHolder {

	/** Work mode of a saved receiver configuration. */
	public enum DeviceWorkMode {
		DEVICE_STATIC,
		DEVICE_BASE,
		DEVICE_ROVER,
		DEVICE_UNKNOWN
	}

	public String RegisteredMacAddress = "";
	public DeviceWorkMode WorkMode = DeviceWorkMode.DEVICE_UNKNOWN;
	public DeviceWorkModeSettings Settings;
}
