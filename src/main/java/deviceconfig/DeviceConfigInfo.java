package deviceconfig;

import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * A saved receiver configuration (a ".set" file of the config folder): its file, the receiver it
 * was saved for, the work mode and the settings of that mode (null: the receiver's own, read
 * when the file is written).
 */
public final class DeviceConfigInfo {
	public transient String DeviceConfig_ConfigAbsolutePath = "";
	public String DeviceConfig_RegisteredMacAddress = "";
	public DeviceConfigHolder.DeviceWorkMode DeviceConfig_WorkMode = DeviceConfigHolder.DeviceWorkMode.DEVICE_UNKNOWN;
	public DeviceWorkModeSettings DeviceConfig_Settings;

	/** Reads the configuration saved in the file; null when it can't be read. */
	public static DeviceConfigInfo read(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			DeviceConfigInfo info = new Gson().fromJson(reader, DeviceConfigInfo.class);
			if (info == null || info.DeviceConfig_Settings == null)
				return null;
			info.DeviceConfig_ConfigAbsolutePath = path;
			return info;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
