package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen of South receivers.
 */
public class SouthRoverSetActivity extends GeoBaseActivityNoIMUPopups {
}
