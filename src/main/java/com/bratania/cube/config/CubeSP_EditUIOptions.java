package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that edits the user-interface options.
 */
public class CubeSP_EditUIOptions extends GeoBaseActivityNoIMUPopups {
}
