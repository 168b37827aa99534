package com.bratania.device.rtk_setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.base.AppContext;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.google.gson.Gson;

/**
 * Stores the receiver work mode chosen by the user (mode, data link, satellite systems, rover
 * options, static antenna) and puts it back into {@link DeviceSettings} on {@link #restore()}.
 */
public final class RtkSettings {
	private static final String PREFS = "rtksettings";

	private RtkSettings() {
	}

	/** Reads the stored work mode into the live device settings; nothing stored changes nothing. */
	public static void restore() {
		Context context = AppContext.getAppContext();
		if (context == null)
			return;
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!p.contains("mode"))
			return;
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		w.Mode = valueOf(WorkMode.class, p.getString("mode", null), w.Mode);
		w.DataLink.setSource(valueOf(DataLinkSource.class, p.getString("datalink", null), w.DataLink.getSource()));
		w.DataLink.bUseFixedLife = p.getBoolean("fixedlife", w.DataLink.bUseFixedLife);
		w.DataLink.UHF.ActiveChannelNumber = p.getInt("uhfchannel", w.DataLink.UHF.ActiveChannelNumber);
		w.DataLink.Network.ConnectionMode = valueOf(ConnectionMode.class, p.getString("connmode", null), w.DataLink.Network.ConnectionMode);
		w.SatelliteSystem.UseGPS = p.getBoolean("gps", w.SatelliteSystem.UseGPS);
		w.SatelliteSystem.UseGlonass = p.getBoolean("glonass", w.SatelliteSystem.UseGlonass);
		w.SatelliteSystem.UseBeiDou = p.getBoolean("beidou", w.SatelliteSystem.UseBeiDou);
		w.SatelliteSystem.UseGalileo = p.getBoolean("galileo", w.SatelliteSystem.UseGalileo);
		w.SatelliteSystem.UseSBAS = p.getBoolean("sbas", w.SatelliteSystem.UseSBAS);
		w.SatelliteSystem.UseNavicIrnss = p.getBoolean("navic", w.SatelliteSystem.UseNavicIrnss);
		w.SatelliteSystem.UseQZSS = p.getBoolean("qzss", w.SatelliteSystem.UseQZSS);
		w.RoverMode.RecordRaw = p.getBoolean("recordraw", w.RoverMode.RecordRaw);
		w.RoverMode.strRecordPointName = p.getString("recordname", w.RoverMode.strRecordPointName);
		w.RoverMode.enableInternalRTKEngine = p.getBoolean("internalrtk", w.RoverMode.enableInternalRTKEngine);
		w.RoverMode.ElevationMask = p.getInt("elevmask", w.RoverMode.ElevationMask);
		w.StaticMode.Antenna.setMeasureMode(AntennaType.fromValue(p.getInt("staticantmode", w.StaticMode.Antenna.getMode())));
		w.StaticMode.Antenna.setMeasureHeight(p.getFloat("staticmeasheight", (float) w.StaticMode.Antenna.getMeasureHeight()));
		w.StaticMode.Antenna.setAntennaHeight(p.getFloat("staticantheight", (float) w.StaticMode.Antenna.getAntennaHeight()));
	}

	/** Stores the live work mode. */
	public static void save() {
		Context context = AppContext.getAppContext();
		if (context == null)
			return;
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("mode", w.Mode.name())
				.putString("datalink", w.DataLink.getSource().name())
				.putBoolean("fixedlife", w.DataLink.bUseFixedLife)
				.putInt("uhfchannel", w.DataLink.UHF.ActiveChannelNumber)
				.putString("connmode", w.DataLink.Network.ConnectionMode.name())
				.putBoolean("gps", w.SatelliteSystem.UseGPS)
				.putBoolean("glonass", w.SatelliteSystem.UseGlonass)
				.putBoolean("beidou", w.SatelliteSystem.UseBeiDou)
				.putBoolean("galileo", w.SatelliteSystem.UseGalileo)
				.putBoolean("sbas", w.SatelliteSystem.UseSBAS)
				.putBoolean("navic", w.SatelliteSystem.UseNavicIrnss)
				.putBoolean("qzss", w.SatelliteSystem.UseQZSS)
				.putBoolean("recordraw", w.RoverMode.RecordRaw)
				.putString("recordname", w.RoverMode.strRecordPointName)
				.putBoolean("internalrtk", w.RoverMode.enableInternalRTKEngine)
				.putInt("elevmask", w.RoverMode.ElevationMask)
				.putInt("staticantmode", w.StaticMode.Antenna.getMode())
				.putFloat("staticmeasheight", (float) w.StaticMode.Antenna.getMeasureHeight())
				.putFloat("staticantheight", (float) w.StaticMode.Antenna.getAntennaHeight())
				.apply();
	}

	/** A copy of the work mode, to edit without touching it. */
	public static DeviceWorkModeSettings copyOf(DeviceWorkModeSettings workMode) {
		Gson gson = ConfigManager2.WORK_MODE_JSON;
		return gson.fromJson(gson.toJson(workMode), DeviceWorkModeSettings.class);
	}

	/** Makes a saved work mode the live one and stores it. */
	public static void apply(DeviceWorkModeSettings saved) {
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		w.Mode = saved.Mode;
		w.DataLink = saved.DataLink;
		w.SatelliteSystem = saved.SatelliteSystem;
		w.bUseFixedLife = saved.bUseFixedLife;
		w.Network = saved.Network;
		w.External = saved.External;
		w.RoverMode = saved.RoverMode;
		w.StaticMode = saved.StaticMode;
		save();
	}

	private static <E extends Enum<E>> E valueOf(Class<E> c, String name, E def) {
		try {
			return name == null ? def : Enum.valueOf(c, name);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}
}
