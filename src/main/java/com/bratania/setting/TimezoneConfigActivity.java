package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Time zone settings screen, opened from the settings menu.
 */
public class TimezoneConfigActivity extends GeoBaseActivityNoIMUPopups {
}
