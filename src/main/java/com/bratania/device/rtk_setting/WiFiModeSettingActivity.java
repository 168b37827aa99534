package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that sets the receiver Wi-Fi mode.
 */
public class WiFiModeSettingActivity extends GeoBaseActivityNoIMUPopups {
}
