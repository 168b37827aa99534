package com.bratania.device.geoparse;

/**
 * Transmit power of the internal UHF radio (Hemisphere radios by milliwatts).
 * {@link RadioPowerMode} names the same constants.
 */
public enum UhfPowerMode implements RadioPowerMode {
	Low,
	High,
	Hemisphere_100,
	Hemisphere_200,
	Hemisphere_500,
	Hemisphere_1000,
	Medium
}
