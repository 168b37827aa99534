package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen of u-blox receivers.
 */
public class UbloxRoverSetActivity extends GeoBaseActivityNoIMUPopups {
}
