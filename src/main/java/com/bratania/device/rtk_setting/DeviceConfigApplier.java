/*
 * Copies the saved work-mode configuration onto the live device settings, but only for a fixed set
 * of receiver models, then flags the receiver settings as changed and syncs the Bluetooth radio
 * mode. It takes the receiver from the app config, the live work mode from the device settings and
 * the saved values from the config manager. apply is an alias of applyCurrentConfig and reset of
 * clearCache, and no state is held between calls. For any receiver not listed, nothing is copied
 * or flagged.
 */
package com.bratania.device.rtk_setting;

public final class DeviceConfigApplier
{
	/**
	 * Same as applyCurrentConfig.
	 */
	public static void apply()
	{
		applyCurrentConfig();
	}

	/**
	 * The applier keeps nothing between calls, so there is nothing to drop.
	 */
	public static void clearCache()
	{
	}

	/**
	 * Same as clearCache.
	 */
	public static void reset()
	{
		clearCache();
	}

	public static void applyCurrentConfig()
	{
		com.bratania.stxgnsscore.GnssReceiver receiver = com.bratania.cube.config.AppConfig2.getInstance().getReceiver();
		com.bratania.device.data.gps.DeviceSettings.getInstance();
		com.bratania.device.geoparse.DeviceWorkModeSettings workMode = com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode;
		com.bratania.device.geoparse.DeviceWorkModeSettings config = com.bratania.cube.config.ConfigManager2.getInstance().getWorkModeSettings();
	
		// Only these six receiver models get the configuration copied; the default case leaves the
		// device settings untouched and also skips the changed flag and the radio sync.
		switch (receiver)
		{
			case BrataniaS70G_UBloxRTK:
			case BrataniaS40_UBloxM8T:
			case BrataniaS70_UBloxM8T:
			case BrataniaUT30_PlugInGPSRTK:
			case BrataniaUT12_UBloxRTKAccessory:
			case BrataniaS80_UM980RTK:
				// DataLink
				workMode.DataLink = new com.bratania.device.geoparse.DeviceWorkMode(config.DataLink);
				// A saved source of Bluetooth radio through the field controller app is stored as
				// the plain field-controller-app source; every other source passes through
				// unchanged.
				if (workMode.DataLink.getSource()== com.bratania.device.geoparse.DataLinkSource.SentByFieldControllerApp_SrcBluetoothRadio_9)
				{
					workMode.DataLink.setSource(com.bratania.device.geoparse.DataLinkSource.SentByFieldControllerApp_4);
				}

				// 启用卫星系统
				workMode.SatelliteSystem.UseGPS = config.SatelliteSystem.UseGPS;
				workMode.SatelliteSystem.UseGlonass = config.SatelliteSystem.UseGlonass;
				workMode.SatelliteSystem.UseBeiDou = config.SatelliteSystem.UseBeiDou;
				workMode.SatelliteSystem.UseGalileo = config.SatelliteSystem.UseGalileo;
				workMode.SatelliteSystem.UseSBAS = config.SatelliteSystem.UseSBAS;
				workMode.SatelliteSystem.UseNavicIrnss = config.SatelliteSystem.UseNavicIrnss;
				workMode.SatelliteSystem.UseQZSS=config.SatelliteSystem.UseQZSS;
				// 流动站设置
				workMode.RoverMode.RecordRaw = config.RoverMode.RecordRaw;
				workMode.RoverMode.strRecordPointName = config.RoverMode.strRecordPointName;
				workMode.RoverMode.enableInternalRTKEngine = config.RoverMode.enableInternalRTKEngine;
				// 卫星截至角
				workMode.RoverMode.ElevationMask = config.RoverMode.ElevationMask;

				// Runs after all the copies above, and only for the listed receivers.
				androidx.appcompat.app.ProgramHelpers.markReceiverSettingsChanged();

				app.util.GeoUtils.syncBluetoothRadioMode();
				break;
			default:
				break;
		}	
	}
}
