package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Point record settings of the open project, opened from the settings menu.
 */
public class SettingRecordConfigActivity extends GeoBaseActivityNoIMUPopups {
}
