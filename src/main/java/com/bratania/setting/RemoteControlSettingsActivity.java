package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Remote control settings screen, opened from the device menu.
 */
public class RemoteControlSettingsActivity extends GeoBaseActivityNoIMUPopups {
}
