package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that sets up a single-head machine.
 */
public class CubeSP_EditSingleHeadSetupActivity extends GeoBaseActivityNoIMUPopups {
}
