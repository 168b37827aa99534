package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Choice of a geoid file to download, opened from the geoid file screen.
 */
public class GeoidSelectionActivity_v5 extends GeoBaseActivityNoIMUPopups {
}
