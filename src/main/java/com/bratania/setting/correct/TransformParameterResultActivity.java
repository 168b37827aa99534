package com.bratania.setting.correct;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Result of the localization calculation (parameters and residuals), opened from the localization screen.
 */
public class TransformParameterResultActivity extends GeoBaseActivityNoIMUPopups {
}
