package com.bratania.stxgnsscore;

/**
 * GNSS receiver models, each with the features that the menus look at and the links over which
 * the program can reach it.
 */
public enum GnssReceiver {
	None(0, 0),
	BrataniaS5RTK(F.GEO | F.GEOID | F.EXT_ANTENNA, C.BT | C.WIFI | C.DEMO),
	BrataniaS500RTK(F.GEO | F.GEOID | F.EXT_ANTENNA | F.OLD_GEO, C.BT | C.WIFI | C.DEMO),
	BrataniaS580RTK(F.GEO | F.GEOID | F.EXT_ANTENNA | F.OLD_GEO, C.BT | C.WIFI | C.DEMO),
	BrataniaS790RTK(F.GEO | F.GEOID | F.EXT_ANTENNA, C.BT),
	BrataniaSC600(F.GEO | F.GEOID | F.MINIMAL, C.BT | C.WIFI | C.DEMO | C.COM | C.COM_RX),
	BrataniaSC2000(F.GEO | F.GEOID, C.BT | C.WIFI | C.DEMO),
	BrataniaGenericRTKGNSS(F.BASIC, C.BT | C.WIFI | C.COM | C.DEMO),
	BrataniaGenericRTKGNSSWithExtAnt(F.BASIC | F.EXT_ANTENNA, C.BT | C.WIFI | C.COM | C.DEMO),
	DevecentM68G(F.GEO | F.GEOID, C.BT | C.WIFI | C.DEMO),
	BrataniaS70G_UBloxRTK(F.UBLOX, C.UDP | C.DEMO),
	BrataniaS40_UBloxM8T(F.UBLOX | F.STATIC, C.COM | C.DEMO),
	BrataniaS70_UBloxM8T(F.UBLOX | F.STATIC, C.UDP | C.DEMO),
	BrataniaUT30_PlugInGPSRTK(F.UBLOX, C.UDP | C.DEMO),
	BrataniaUT12_UBloxRTKAccessory(F.UBLOX, C.POGO),
	BrataniaS80_UM980RTK(F.UM980_MODE, C.UDP | C.DEMO),
	SouthRTK(F.SPECIAL_A, C.BT),
	SokkiaGRX(F.SOKKIA, C.BT | C.DEMO),
	FoifA90(F.FOIF, C.BT | C.DEMO),
	LeicaGS(F.LEICA | F.NMEA | F.GEOID, C.BT | C.DEMO),
	CompactRTK(F.COMPACT | F.GEOID, C.BT | C.DEMO),
	SpecialQ(F.SPECIAL_Q, C.BT | C.DEMO),
	DatalinkOnly(F.DATALINK_ONLY, C.BT | C.REMOTE),
	DeviceInternalGPS_OSLocation(F.MINIMAL, C.INTERNAL),
	DeviceInternalGPS_NMEA(F.MINIMAL | F.NMEA, C.INTERNAL);

	/** Feature bits. */
	private static final class F {
		static final int GEO = 1, GEOID = 1 << 1, EXT_ANTENNA = 1 << 2, MINIMAL = 1 << 3, STATIC = 1 << 4,
			SOKKIA = 1 << 5, FOIF = 1 << 6, LEICA = 1 << 7, NMEA = 1 << 8, COMPACT = 1 << 9, UBLOX = 1 << 10,
			BASIC = 1 << 11, SPECIAL_A = 1 << 12, SPECIAL_Q = 1 << 13, UM980_MODE = 1 << 14, DATALINK_ONLY = 1 << 15,
			OLD_GEO = 1 << 16, HEADING = 1 << 17, RAW_IN_ROVER = 1 << 18;
	}

	/** Connection bits. */
	private static final class C {
		static final int BT = 1, WIFI = 1 << 1, COM = 1 << 2, COM_RX = 1 << 3, DEMO = 1 << 4, INTERNAL = 1 << 5,
			UDP = 1 << 6, POGO = 1 << 7, REMOTE = 1 << 8;
	}

	private final int mFlags;
	private final int mLinks;

	GnssReceiver(int flags, int links) {
		mFlags = flags;
		mLinks = links;
	}

	private boolean has(int flag) {
		return (mFlags & flag) != 0;
	}

	private boolean link(int flag) {
		return (mLinks & flag) != 0;
	}

	public boolean isGeoReceiver() { return has(F.GEO); }
	public boolean hasGeoid() { return has(F.GEOID); }
	public boolean hasExtAntenna() { return has(F.EXT_ANTENNA); }
	public boolean isMinimal() { return has(F.MINIMAL); }
	public boolean isStaticReceiver() { return has(F.STATIC); }
	public boolean isSokkiaRtk() { return has(F.SOKKIA); }
	public boolean isFoifReceiver() { return has(F.FOIF); }
	public boolean isLeicaCompatible() { return has(F.LEICA); }
	public boolean isNmeaCapable() { return has(F.NMEA); }
	public boolean isCompactReceiver() { return has(F.COMPACT); }
	public boolean isUbloxReceiver() { return has(F.UBLOX); }
	public boolean isBasicReceiver() { return has(F.BASIC); }
	public boolean isSpecialReceiverA() { return has(F.SPECIAL_A); }
	public boolean isSpecialReceiverQ() { return has(F.SPECIAL_Q); }
	public boolean hasUm980Mode() { return has(F.UM980_MODE); }
	public boolean hasDatalinkOnly() { return has(F.DATALINK_ONLY); }

	/**
	 * True for the older "@GNSS" receivers (S500, S580): they start a base by its mode alone, take
	 * the recording interval in seconds and pair their external port with a Bluetooth radio.
	 */
	public boolean isOldModel() { return has(F.OLD_GEO); }

	/** True for a dual-antenna receiver that outputs its heading (NMEA HDT); none of these models is one. */
	public boolean hasHdt() { return has(F.HEADING); }

	/** Same as {@link #hasHdt()}. */
	public boolean isHeading() { return hasHdt(); }

	/** True for the receivers that take the antenna height ("@GNSS" receivers: SET,DEVICE.ANT_HEIGHT). */
	public boolean hasAntennaHeight() { return isGeoReceiver() || isBasicReceiver(); }

	/** The receivers with the STXM500 and STXM580 antennas. */
	public boolean isStxm500() { return this == BrataniaS500RTK; }
	public boolean isStxm580() { return this == BrataniaS580RTK; }

	/** True for a receiver that is not reached over a link of this program (no link at all). */
	public boolean isExternal() { return mLinks == 0 && this != None; }

	public boolean supportsBluetoothConnection() { return link(C.BT); }
	public boolean supportsWifiConnection() { return link(C.WIFI); }
	public boolean supportsComConnection() { return link(C.COM); }
	public boolean supportsComRxOnlyConnection() { return link(C.COM_RX); }
	public boolean supportsDemoConnection() { return link(C.DEMO); }
	public boolean supportsInternalGpsConnection() { return link(C.INTERNAL); }
	public boolean supportsLocalHostUdpConnection() { return link(C.UDP); }
	public boolean supportsPogoPinConnection() { return link(C.POGO); }
	public boolean supportsRemoteConnection() { return link(C.REMOTE); }

	/** A South receiver (works with the South mode screens). */
	public boolean isSouthReceiver() { return has(F.SPECIAL_A); }
	/** A u-blox M8T receiver (records raw data for static work). */
	public boolean isUbloxM8TReceiver() { return has(F.UBLOX) && has(F.STATIC); }
	public boolean isPlugInReceiver() { return this == BrataniaUT30_PlugInGPSRTK; }
	public boolean isAccessoryReceiver() { return this == BrataniaUT12_UBloxRTKAccessory; }
	public boolean isUm980Receiver() { return has(F.UM980_MODE); }
	/** A minimal GEO receiver, which works only as a rover. */
	public boolean lacksStaticAndBaseModes() { return has(F.MINIMAL); }
	public boolean lacksBaseMode() { return has(F.MINIMAL); }
	/** Records raw data while working as a rover (none of the listed models). */
	public boolean recordsRawInRover() { return has(F.RAW_IN_ROVER); }
	public boolean supportsExtAntennaType() { return hasExtAntenna(); }
	/** Gives NMEA only: no command set of its own. */
	public boolean isNmeaOnlyReceiver() { return has(F.NMEA); }
	public boolean isExternalReceiver() { return isExternal(); }
	public boolean isFoifGeoReceiver() { return has(F.FOIF) && has(F.GEO); }
	/** Its work-mode configurations can be saved and applied on the controller. */
	public boolean supportsLocalConfig() { return has(F.GEO); }

	/** True when this is the connected receiver and it works as a base. */
	public boolean isRunningAsBase() {
		return runsIn(com.bratania.device.geoparse.DeviceWorkMode2.Base_1);
	}

	/** True when this is the connected receiver and it works as a rover. */
	public boolean isRunningAsRover() {
		return runsIn(com.bratania.device.geoparse.DeviceWorkMode2.Rover_2);
	}

	/**
	 * True when this is the connected receiver, it works as a rover and it records the rover's raw
	 * data itself (its own raw file), so the recorders send it no point markers.
	 */
	public boolean recordsRoverRaw() {
		return recordsRawInRover() && isRunningAsRover()
				&& com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw;
	}

	/** True when this is the connected receiver, it works as a rover and its static file is recorded automatically. */
	public boolean recordsRoverRawExt() {
		return recordsRawInRover() && isRunningAsRover()
				&& com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.BAutoRecord;
	}

	/** True when this is the connected receiver, it works as a base and records raw data (the work mode's record option). */
	public boolean recordsBaseRaw() {
		return isRunningAsBase() && com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw;
	}

	/** True when this is the connected receiver, it works as a base and its static file is recorded automatically. */
	public boolean recordsBaseRawExt() {
		return isRunningAsBase() && com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.BAutoRecord;
	}

	private boolean runsIn(com.bratania.device.geoparse.DeviceWorkMode2 mode) {
		com.bratania.device.data.gps.DeviceSettings settings = com.bratania.device.data.gps.DeviceSettings.getInstance();
		return settings.getReceiverModel() == this
				&& com.bratania.device.data.gps.GpsDeviceData.getInstance().isConnected()
				&& settings.mDeviceWorkMode.Mode == mode;
	}

	/** Its own command set offers the advanced setup (work modes, tilt sensor, house corners). */
	public boolean hasAdvancedSetup() { return has(F.GEO); }

	/**
	 * True when this is the connected receiver and its RTK registration has not expired (the
	 * expiry date it reports; one that reports none has no expiry).
	 */
	public boolean isRtkEnabled() {
		com.bratania.device.data.gps.DeviceSettings settings = com.bratania.device.data.gps.DeviceSettings.getInstance();
		if (settings.getReceiverModel() != this || !com.bratania.device.data.gps.GpsDeviceData.getInstance().isConnected())
			return false;
		return expiry.ExpiryChecker.checkExpireDate(com.bratania.device.location.LocationService.getSession(),
				settings.mDeviceInfo.DdExpireDate, null);
	}

	/** RTK survey with this receiver is licensed: the program's licence is accepted. */
	public boolean isRtkLicensed() {
		return com.bratania.base.BaseUtils.isLicensed();
	}

	/** True when this is the connected receiver and it records raw data for post-processing in rover mode. */
	public boolean isPostProcessingEnabled() {
		return recordsRawInRover() && isRunningAsRover();
	}

	/** Post-processing is licensed: the program's licence is accepted. */
	public boolean isPostProcessingLicensed() {
		return com.bratania.base.BaseUtils.isLicensed();
	}
}
