package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Base settings screen.
 */
public class BaseSetActivity extends GeoBaseActivityNoIMUPopups {
}
