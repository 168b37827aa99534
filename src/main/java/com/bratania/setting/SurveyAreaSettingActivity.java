package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Survey area of the open project, opened from the settings menu.
 */
public class SurveyAreaSettingActivity extends GeoBaseActivityNoIMUPopups {
}
