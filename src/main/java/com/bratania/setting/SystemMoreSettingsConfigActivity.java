package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * More system settings, opened from the settings menu.
 */
public class SystemMoreSettingsConfigActivity extends GeoBaseActivityNoIMUPopups {
}
