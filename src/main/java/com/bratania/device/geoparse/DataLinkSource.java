package com.bratania.device.geoparse;

/**
 * Where the corrections of the data link come from. The number in each name is the receiver's
 * code, the same as in {@link DataLinkType}.
 */
public enum DataLinkSource {
	None_0(DataLinkType.None_0),
	DeviceInternalNetwork_1(DataLinkType.DeviceInternalNetwork_1),
	UHFRadio_2(DataLinkType.UHFRadio_2),
	ExternalSerialPort_3(DataLinkType.ExternalSerialPort_3),
	SentByFieldControllerApp_4(DataLinkType.SentByFieldControllerApp_4),
	DUAL_5(DataLinkType.DUAL_5),
	LBand_6(DataLinkType.LBand_6),
	SBAS_8(DataLinkType.SBAS_8),
	SentByFieldControllerApp_SrcBluetoothRadio_9(DataLinkType.SentByFieldControllerApp_SrcBluetoothRadio_9);

	private final DataLinkType mType;

	DataLinkSource(DataLinkType type) {
		mType = type;
	}

	/** The link type that this source uses. */
	public DataLinkType getType() {
		return mType;
	}
}
