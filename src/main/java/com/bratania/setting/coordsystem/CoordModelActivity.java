package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * List of the stored coordinate systems (standard or user database), opened from the settings menu and the coordinate system editor.
 */
public class CoordModelActivity extends GeoBaseActivityNoIMUPopups {
}
