package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Rover settings screen of Sokkia receivers.
 */
public class SokkiaRoverActivity extends GeoBaseActivityNoIMUPopups {
}
