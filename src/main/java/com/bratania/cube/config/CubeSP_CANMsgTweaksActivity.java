package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that tweaks CAN messages.
 */
public class CubeSP_CANMsgTweaksActivity extends GeoBaseActivityNoIMUPopups {
}
