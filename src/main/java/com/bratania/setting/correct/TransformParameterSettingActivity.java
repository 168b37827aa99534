package com.bratania.setting.correct;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Settings of the localization calculation (which parameters to compute), opened from the localization screen.
 */
public class TransformParameterSettingActivity extends GeoBaseActivityNoIMUPopups {
}
