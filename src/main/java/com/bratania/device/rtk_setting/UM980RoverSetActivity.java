package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen of UM980 receivers.
 */
public class UM980RoverSetActivity extends GeoBaseActivityNoIMUPopups {
}
