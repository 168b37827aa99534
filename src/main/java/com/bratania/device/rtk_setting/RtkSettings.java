package com.bratania.device.rtk_setting;

import com.bratania.cube.config.ConfigManager2;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.google.gson.Gson;

/**
 * The receiver work mode chosen by the user (mode, data link, satellite systems, rover, base and
 * static options): {@link #save()} makes the live work mode of {@link DeviceSettings} the saved
 * work mode of ConfigManager2, {@link #restore()} puts the saved one back into the live one.
 */
public final class RtkSettings {

	private RtkSettings() {
	}

	/** Puts the saved work mode into the live device settings, dropping edits not saved. */
	public static void restore() {
		copyInto(copyOf(ConfigManager2.getInstance().getWorkModeSettings()));
	}

	/** Saves the live work mode. */
	public static void save() {
		ConfigManager2.getInstance().saveWorkMode(DeviceSettings.getInstance().mDeviceWorkMode);
	}

	/** A copy of the work mode, to edit without touching it. */
	public static DeviceWorkModeSettings copyOf(DeviceWorkModeSettings workMode) {
		Gson gson = ConfigManager2.WORK_MODE_JSON;
		return gson.fromJson(gson.toJson(workMode), DeviceWorkModeSettings.class);
	}

	/** Makes a saved configuration the live work mode; it is saved once the receiver took it. */
	public static void apply(DeviceWorkModeSettings saved) {
		copyInto(saved);
	}

	/** Makes the blocks of {@code saved} those of the live work mode. */
	private static void copyInto(DeviceWorkModeSettings saved) {
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		w.Mode = saved.Mode;
		w.DataLink = saved.DataLink;
		w.SatelliteSystem = saved.SatelliteSystem;
		w.bUseFixedLife = saved.bUseFixedLife;
		w.Network = saved.Network;
		w.External = saved.External;
		w.RoverMode = saved.RoverMode;
		w.StaticMode = saved.StaticMode;
		w.BaseMode = saved.BaseMode;
	}
}
