package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Projection parameters of the coordinate system being edited, opened from the coordinate system editor.
 */
public class ProjectParameterActivity extends GeoBaseActivityNoIMUPopups {
}
