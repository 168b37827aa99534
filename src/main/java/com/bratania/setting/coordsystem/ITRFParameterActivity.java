package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * ITRF frame conversion parameters of the coordinate system being edited, opened from the coordinate system editor.
 */
public class ITRFParameterActivity extends GeoBaseActivityNoIMUPopups {
}
