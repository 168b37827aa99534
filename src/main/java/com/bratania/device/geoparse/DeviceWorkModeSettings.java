package com.bratania.device.geoparse;

/**
 * Work mode of the receiver: mode, data link, satellite systems, rover and static options. Its
 * data link source is the one of {@link #DataLink}.
 */
public class DeviceWorkModeSettings extends DeviceWorkMode {
	public WorkMode Mode = WorkMode.Unknown;
	public DeviceWorkMode DataLink = new DeviceWorkMode();
	public SatelliteSystemSettings SatelliteSystem = new SatelliteSystemSettings();
	public BaseModeSettings BaseMode = new BaseModeSettings();
	/** NMEA output intervals. */
	public NmeaOutputSettings NmeaMode = new NmeaOutputSettings();
	public CameraSettings cameraSettings = new CameraSettings();
	/** Remote upload of the position (address, port, login, interval). */
	public DeviceInfo remoteUpdate = new DeviceInfo();

	@Override
	public DataLinkSource getSource() {
		return DataLink.getSource();
	}

	@Override
	public void setSource(DataLinkSource source) {
		DataLink.setSource(source);
	}
}
