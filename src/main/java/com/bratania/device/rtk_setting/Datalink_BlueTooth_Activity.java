package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Bluetooth data link settings screen.
 */
public class Datalink_BlueTooth_Activity extends GeoBaseActivityNoIMUPopups {
}
