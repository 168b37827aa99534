package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that shows the receiver information.
 */
public class DeviceInformationActivity extends GeoBaseActivityNoIMUPopups {
}
