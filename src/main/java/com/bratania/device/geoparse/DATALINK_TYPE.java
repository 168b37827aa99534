package com.bratania.device.geoparse;

/**
 * Data link types as the receiver parser names them; the values are the {@link DataLinkType}
 * constants.
 */
public interface DATALINK_TYPE {
	DataLinkType None_0 = DataLinkType.None_0;
	DataLinkType DeviceInternalNetwork_1 = DataLinkType.DeviceInternalNetwork_1;
	DataLinkType UHFRadio_2 = DataLinkType.UHFRadio_2;
	DataLinkType ExternalSerialPort_3 = DataLinkType.ExternalSerialPort_3;
	DataLinkType SentByFieldControllerApp_4 = DataLinkType.SentByFieldControllerApp_4;
	DataLinkType DUAL_5 = DataLinkType.DUAL_5;
	DataLinkType LBand_6 = DataLinkType.LBand_6;
	DataLinkType SBAS_8 = DataLinkType.SBAS_8;
}
