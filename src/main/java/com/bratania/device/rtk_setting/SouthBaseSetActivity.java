package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Base settings screen of South receivers.
 */
public class SouthBaseSetActivity extends GeoBaseActivityNoIMUPopups {
}
