package configtransfer;

import com.bratania.device.geoparse.WorkMode;
import com.bratania.device.data.gps.GpsDeviceData;

import deviceconfig.DeviceConfigHolder;
import deviceconfig.DeviceConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a receiver configuration to its ".set" file (read back by DeviceConfigInfo.read).
 */
public final class ConfigWriter {

	private ConfigWriter() {
	}

	/**
	 * Writes info to its file. Without settings of its own, the receiver's are read over
	 * connection; false when that fails or the file can't be written. The work mode of the
	 * settings is the one info names.
	 */
	public static boolean writeConfig(GpsDeviceData connection, DeviceConfigInfo info) {
		if (info.DeviceConfig_Settings == null) {
			DeviceConfigHolder holder = new DeviceConfigHolder();
			if (!DeviceConnector.queryDeviceConfig(connection, info.DeviceConfig_RegisteredMacAddress, holder))
				return false;
			info.DeviceConfig_Settings = holder.Settings;
		}
		info.DeviceConfig_Settings.Mode = toWorkMode(info.DeviceConfig_WorkMode, info.DeviceConfig_Settings.Mode);
		File file = new File(info.DeviceConfig_ConfigAbsolutePath);
		File folder = file.getParentFile();
		if (folder != null)
			folder.mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			com.bratania.cube.config.ConfigManager2.WORK_MODE_JSON.toJson(info, writer);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static WorkMode toWorkMode(DeviceConfigHolder.DeviceWorkMode mode, WorkMode def) {
		switch (mode) {
		case DEVICE_STATIC:
			return WorkMode.Static_0;
		case DEVICE_BASE:
			return WorkMode.Base_1;
		case DEVICE_ROVER:
			return WorkMode.Rover_2;
		default:
			return def;
		}
	}
}
