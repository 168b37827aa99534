package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Network data link settings screen of the rover.
 */
public class RoverNetworkSetActivity extends GeoBaseActivityNoIMUPopups {
}
