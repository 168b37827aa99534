package com.bratania.device.geoparse;

/**
 * A receiver work mode block: the data link (source, fixed-life option, UHF radio) and the
 * rover and static options. {@link DeviceWorkModeSettings} is the full work mode, which keeps
 * its data link as a separate block.
 */
public class DeviceWorkMode {
	private DataLinkSource mSource = DataLinkSource.None_0;
	/** Settings of the internal UHF radio. */
	public final UhfSettings UHF = new UhfSettings();
	/** Whether the RTK solution is kept for a fixed time after the corrections stop. */
	public boolean bUseFixedLife;
	/** Whether the receiver's L-band corrections are on. */
	public boolean bUseLband;
	/** Network link of the internal modem. */
	public DataLinkParam Network = new DataLinkParam();
	/** External serial port. */
	public ExternalPortSettings External = new ExternalPortSettings();
	public RoverModeSettings RoverMode = new RoverModeSettings();
	public StaticModeSettings StaticMode = new StaticModeSettings();
	/** Bluetooth radio that an old receiver's external port pairs with: its name and address. */
	public String BlueToothName = "";
	public String BlueToothAddress = "";

	public DeviceWorkMode() {
	}

	/** Copy of the data link values of {@code other}; a null gives the defaults. */
	public DeviceWorkMode(DeviceWorkMode other) {
		if (other != null) {
			mSource = other.getSource();
			bUseFixedLife = other.bUseFixedLife;
			UHF.ActiveChannelNumber = other.UHF.ActiveChannelNumber;
			UHF.ChannelFrequencies = other.UHF.ChannelFrequencies.clone();
		}
	}

	public DataLinkSource getSource() {
		return mSource;
	}

	public void setSource(DataLinkSource source) {
		mSource = source == null ? DataLinkSource.None_0 : source;
	}

	/** Link type of the current source. */
	public DataLinkType getType() {
		return getSource().getType();
	}

	/** Same as {@link #getType()}. */
	public DataLinkType getPortType() {
		return getType();
	}

	/** Same as {@link #getType()}. */
	public DataLinkType getDataLinkType() {
		return getType();
	}

	/** Same as {@link #getType()}. */
	public DataLinkType getLinkType() {
		return getType();
	}

	/** Makes the source the one of link type {@code type}. */
	public void setType(DataLinkType type) {
		for (DataLinkSource s : DataLinkSource.values())
			if (s.getType() == type) {
				setSource(s);
				return;
			}
		setSource(DataLinkSource.None_0);
	}
}
