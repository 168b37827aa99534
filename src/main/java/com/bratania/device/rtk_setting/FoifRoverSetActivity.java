package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen of FOIF receivers.
 */
public class FoifRoverSetActivity extends GeoBaseActivityNoIMUPopups {
}
