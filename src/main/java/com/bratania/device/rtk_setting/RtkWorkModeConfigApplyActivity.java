package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that applies a saved work mode configuration.
 */
public class RtkWorkModeConfigApplyActivity extends GeoBaseActivityNoIMUPopups {
}
