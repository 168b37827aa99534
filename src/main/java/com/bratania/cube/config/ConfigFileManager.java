package com.bratania.cube.config;

import android.content.Context;

import androidx.appcompat.app.ProgramHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's main config file (config.properties in the app's files folder). It holds the
 * values that must survive a reinstall check, such as the installed package and version
 * (InstallInfo). load reads the file, save writes it back. Its instance writes the saved work
 * mode configurations of the settings screens.
 */
public final class ConfigFileManager {

	public static final String FILE_NAME = "config.properties";

	private static final Properties sValues = new Properties();
	private static boolean sLoaded;

	private ConfigFileManager() {
	}

	private static File configFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	/** Reads the config file; a missing or unreadable file leaves no values. */
	public static synchronized void load(Context context) {
		sValues.clear();
		if (context != null) {
			File file = configFile(context);
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					sValues.load(in);
				} catch (IOException e) {
					e.printStackTrace();
					sValues.clear();
				}
			}
		}
		sLoaded = true;
	}

	/** Writes all values to the config file. Returns false when writing failed. */
	public static synchronized boolean save(Context context) {
		if (context == null)
			return false;
		File file = configFile(context);
		try (OutputStream out = new FileOutputStream(file)) {
			sValues.store(out, "config");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static synchronized boolean isLoaded() {
		return sLoaded;
	}

	private static void ensureLoaded() {
		if (!sLoaded)
			load(PrefsConfig.appContext());
	}

	public static synchronized String getString(String key, String def) {
		ensureLoaded();
		return sValues.getProperty(key, def);
	}

	public static synchronized int getInt(String key, int def) {
		return ProgramHelpers.parseInt(def, getString(key, null));
	}

	public static synchronized void putString(String key, String value) {
		ensureLoaded();
		if (value == null)
			sValues.remove(key);
		else
			sValues.setProperty(key, value);
	}

	public static synchronized void putInt(String key, int value) {
		putString(key, Integer.toString(value));
	}

	private static final ConfigFileManager sInstance = new ConfigFileManager();

	/** The work mode configuration that saveToFile writes. */
	private com.bratania.device.geoparse.DeviceWorkModeSettings mConfig;

	/** The writer of saved work mode configurations (.set files). */
	public static ConfigFileManager getInstance() {
		return sInstance;
	}

	public synchronized void setConfig(com.bratania.device.geoparse.DeviceWorkModeSettings config) {
		mConfig = config;
	}

	/**
	 * Writes the configuration given to setConfig to path, as a saved receiver configuration
	 * (configtransfer.ConfigWriter). Returns false when there is none or writing failed.
	 */
	public synchronized boolean saveToFile(String path) {
		if (mConfig == null || path == null)
			return false;
		deviceconfig.DeviceConfigInfo info = new deviceconfig.DeviceConfigInfo();
		info.DeviceConfig_ConfigAbsolutePath = path;
		info.DeviceConfig_RegisteredMacAddress = AppConfig2.getInstance().getRegisteredMacAddress();
		info.DeviceConfig_WorkMode = configtransfer.DeviceConnector.toConfigMode(mConfig.Mode);
		info.DeviceConfig_Settings = com.bratania.device.rtk_setting.RtkSettings.copyOf(mConfig);
		return configtransfer.ConfigWriter.writeConfig(com.bratania.device.data.gps.GpsDeviceData.getInstance(), info);
	}
}
