package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen.
 */
public class RoverSetActivity extends GeoBaseActivityNoIMUPopups {
}
