package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that sets up a dual-head machine.
 */
public class CubeSP_EditDualHeadSetupActivity extends GeoBaseActivityNoIMUPopups {
}
