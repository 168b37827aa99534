package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that edits the CAN message options.
 */
public class CubeSP_EditCANMsgOptions extends GeoBaseActivityNoIMUPopups {
}
