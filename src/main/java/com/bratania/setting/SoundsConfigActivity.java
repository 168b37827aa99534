package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Sound settings screen, opened from the settings menu.
 */
public class SoundsConfigActivity extends GeoBaseActivityNoIMUPopups {
}
