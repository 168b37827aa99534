package com.bratania.device.geoparse;

/**
 * Source of the differential corrections that a rover can choose.
 */
public enum DiffSourceType {
	None,
	InternalNetwork,
	UHFRadio,
	ExternalSerialPort,
	FieldControllerApp,
	LBand,
	SBAS
}
