package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Units settings screen, opened from the settings menu.
 */
public class UnitsConfigActivity extends GeoBaseActivityNoIMUPopups {
}
