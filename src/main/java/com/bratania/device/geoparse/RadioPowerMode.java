package com.bratania.device.geoparse;

/**
 * Transmit power of the internal UHF radio, as the command sets name it; the values are the
 * {@link UhfPowerMode} constants.
 */
public interface RadioPowerMode {
	UhfPowerMode Low = UhfPowerMode.Low;
	UhfPowerMode Medium = UhfPowerMode.Medium;
	UhfPowerMode High = UhfPowerMode.High;
	UhfPowerMode Hemisphere_100 = UhfPowerMode.Hemisphere_100;
	UhfPowerMode Hemisphere_200 = UhfPowerMode.Hemisphere_200;
	UhfPowerMode Hemisphere_500 = UhfPowerMode.Hemisphere_500;
	UhfPowerMode Hemisphere_1000 = UhfPowerMode.Hemisphere_1000;
}
