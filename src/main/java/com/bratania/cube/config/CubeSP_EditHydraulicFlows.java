package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that edits the hydraulic flows.
 */
public class CubeSP_EditHydraulicFlows extends GeoBaseActivityNoIMUPopups {
}
