package com.bratania.device.geoparse;

/**
 * Work mode of the receiver: mode, data link, satellite systems, rover and static options. Its
 * data link source is the one of {@link #DataLink}.
 */
public class DeviceWorkModeSettings extends DeviceWorkMode {
	public WorkMode Mode = WorkMode.Unknown;
	public DeviceWorkMode DataLink = new DeviceWorkMode();
	public SatelliteSystemSettings SatelliteSystem = new SatelliteSystemSettings();

	@Override
	public DataLinkSource getSource() {
		return DataLink.getSource();
	}

	@Override
	public void setSource(DataLinkSource source) {
		DataLink.setSource(source);
	}
}
