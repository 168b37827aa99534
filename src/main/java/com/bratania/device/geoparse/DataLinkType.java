package com.bratania.device.geoparse;

/**
 * Channel over which the receiver gets or sends its corrections. The number in each name is the
 * code the receiver uses for it. {@link PortType} and {@link LinkType} name the same constants.
 */
public enum DataLinkType implements LinkType {
	None_0,
	DeviceInternalNetwork_1,
	UHFRadio_2,
	ExternalSerialPort_3,
	SentByFieldControllerApp_4,
	DUAL_5,
	LBand_6,
	SBAS_8,
	SentByFieldControllerApp_SrcBluetoothRadio_9;

	/** Short names used by the settings screens. */
	public static final DataLinkType None = None_0;
	public static final DataLinkType DeviceInternalNetwork = DeviceInternalNetwork_1;
	public static final DataLinkType UHFRadio = UHFRadio_2;
	public static final DataLinkType ExternalSerialPort = ExternalSerialPort_3;
	public static final DataLinkType SentByFieldControllerApp = SentByFieldControllerApp_4;
	public static final DataLinkType DUAL = DUAL_5;
}
