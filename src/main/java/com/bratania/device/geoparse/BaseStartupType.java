package com.bratania.device.geoparse;

/**
 * How a base takes its position when it starts, as the receiver parser names it; the values are
 * the {@link StartupType} constants.
 */
public interface BaseStartupType {
	StartupType Single_0 = StartupType.Single_0;
	StartupType Repeat_1 = StartupType.Repeat_1;
}
