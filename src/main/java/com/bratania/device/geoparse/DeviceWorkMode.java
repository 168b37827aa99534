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
	/** Whether corrections come from the L-band satellites. */
	public boolean bUseLband;
	/** Network link of the internal modem. */
	public NetworkSettings Network = new NetworkSettings();
	/** External serial port. */
	public ExternalPortSettings External = new ExternalPortSettings();
	public RoverModeSettings RoverMode = new RoverModeSettings();
	public StaticModeSettings StaticMode = new StaticModeSettings();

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
}
