package com.bratania.device.data.gps;

/**
 * The command language that a receiver command set speaks.
 */
public enum DeviceModel {
	GenericGeoElectron,
	LimitedGeoElectron_S5,
	BrataniaSC600,
	South_HEX
}
