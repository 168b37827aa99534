package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Static settings screen of South receivers.
 */
public class SouthStaticSetActivity extends GeoBaseActivityNoIMUPopups {
}
