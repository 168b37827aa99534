package com.bratania.device.data.gps;

/**
 * Command language family of a receiver command set (DeviceCommandBase.getDeviceType()).
 */
public enum DeviceModel {
	/** No command set: the receiver is not configured by commands. */
	None,
	/** The "@GNSS" text protocol of the GEO receivers. */
	GenericGeoElectron,
	/** The "@GNSS" protocol of the S5 receiver (a reduced set). */
	LimitedGeoElectron_S5,
	/** The "@GNSS" protocol of the SC600 receiver. */
	BrataniaSC600,
	/** The binary/hex protocol of the South receivers. */
	South_HEX
}
