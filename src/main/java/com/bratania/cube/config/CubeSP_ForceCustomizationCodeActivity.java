package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The special-project screen that forces a customization code.
 */
public class CubeSP_ForceCustomizationCodeActivity extends GeoBaseActivityNoIMUPopups {
}
