package com.bratania.device.geoparse;

/**
 * Work mode of a GNSS receiver as the receiver parser names it; the same {@link WorkMode}
 * constants as {@link DeviceWorkMode2}.
 */
public interface DEVICE_WORK_MODE2 extends DeviceWorkMode2 {
}
