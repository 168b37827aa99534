package com.bratania.cubecore.ts.r120_r180_shared.ui;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Advanced settings screen of the R120 and R180 total stations.
 */
public class TSR1x0AdvancedSettingsActivity extends GeoBaseActivityNoIMUPopups {
}
