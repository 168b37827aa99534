package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Height fitting parameters of the coordinate system being edited, opened from the coordinate system editor.
 */
public class HeightFittingParameterActivity extends GeoBaseActivityNoIMUPopups {
}
