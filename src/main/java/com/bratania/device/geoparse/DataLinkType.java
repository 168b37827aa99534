package com.bratania.device.geoparse;

/**
 * Channel over which the receiver gets or sends its corrections. The number in each name is the
 * code the receiver uses for it.
 */
public enum DataLinkType {
	None_0(0),
	DeviceInternalNetwork_1(1),
	UHFRadio_2(2),
	ExternalSerialPort_3(3),
	SentByFieldControllerApp_4(4),
	DUAL_5(5),
	LBand_6(6),
	SBAS_8(8),
	SentByFieldControllerApp_SrcBluetoothRadio_9(9);

	/** Short names used by the settings screens. */
	public static final DataLinkType None = None_0;
	public static final DataLinkType DeviceInternalNetwork = DeviceInternalNetwork_1;
	public static final DataLinkType UHFRadio = UHFRadio_2;
	public static final DataLinkType ExternalSerialPort = ExternalSerialPort_3;
	public static final DataLinkType SentByFieldControllerApp = SentByFieldControllerApp_4;
	public static final DataLinkType DUAL = DUAL_5;

	private final int mCode;

	DataLinkType(int code) {
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}

	/** The type whose receiver code is {@code code}, None_0 when unknown. */
	public static DataLinkType fromCode(int code) {
		for (DataLinkType t : values())
			if (t.mCode == code)
				return t;
		return None_0;
	}
}
