package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Layer settings of the open project, opened from the settings menu.
 */
public class SettingLayersConfigActivity extends GeoBaseActivityNoIMUPopups {
}
