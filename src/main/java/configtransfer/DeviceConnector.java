package configtransfer;

import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.device.rtk_setting.RtkSettings;

import deviceconfig.DeviceConfigHolder;

/**
 * Reads the configuration of the connected receiver: the work mode that its replies have set in
 * {@link DeviceSettings}.
 */
public final class DeviceConnector {

	private DeviceConnector() {
	}

	/**
	 * Fills holder with the work mode of the receiver at the end of connection; false (holder
	 * untouched) when the receiver is not connected.
	 */
	public static boolean queryDeviceConfig(GpsDeviceData connection, String macAddress, DeviceConfigHolder holder) {
		if (connection == null || !connection.isConnected())
			return false;
		DeviceWorkModeSettings live = DeviceSettings.getInstance().mDeviceWorkMode;
		holder.Settings = RtkSettings.copyOf(live);
		holder.RegisteredMacAddress = macAddress != null ? macAddress : "";
		holder.WorkMode = toConfigMode(live.Mode);
		return true;
	}

	/** The saved-configuration work mode of a receiver work mode. */
	public static DeviceConfigHolder.DeviceWorkMode toConfigMode(WorkMode mode) {
		if (mode == WorkMode.Static_0)
			return DeviceConfigHolder.DeviceWorkMode.DEVICE_STATIC;
		if (mode == WorkMode.Base_1)
			return DeviceConfigHolder.DeviceWorkMode.DEVICE_BASE;
		if (mode == WorkMode.Rover_2)
			return DeviceConfigHolder.DeviceWorkMode.DEVICE_ROVER;
		return DeviceConfigHolder.DeviceWorkMode.DEVICE_UNKNOWN;
	}
}
