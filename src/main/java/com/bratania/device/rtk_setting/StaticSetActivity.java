package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Static settings screen.
 */
public class StaticSetActivity extends GeoBaseActivityNoIMUPopups {
}
