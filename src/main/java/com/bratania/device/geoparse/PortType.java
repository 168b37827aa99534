package com.bratania.device.geoparse;

/**
 * Channel of the corrections, as the GEO command set names it; the values are the
 * {@link DataLinkType} constants.
 */
public interface PortType {
	DataLinkType None_0 = DataLinkType.None_0;
	DataLinkType DeviceInternalNetwork_1 = DataLinkType.DeviceInternalNetwork_1;
	DataLinkType UHFRadio_2 = DataLinkType.UHFRadio_2;
	DataLinkType ExternalSerialPort_3 = DataLinkType.ExternalSerialPort_3;
	DataLinkType SentByFieldControllerApp_4 = DataLinkType.SentByFieldControllerApp_4;
	DataLinkType DUAL_5 = DataLinkType.DUAL_5;
	DataLinkType LBand_6 = DataLinkType.LBand_6;
	DataLinkType SBAS_8 = DataLinkType.SBAS_8;
	DataLinkType SentByFieldControllerApp_SrcBluetoothRadio_9 = DataLinkType.SentByFieldControllerApp_SrcBluetoothRadio_9;
}
