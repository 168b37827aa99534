package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Map provider settings screen, opened from the settings menu.
 */
public class MapProviderConfigActivity extends GeoBaseActivityNoIMUPopups {
}
