package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Advanced GPS settings screen, opened from the settings menu.
 */
public class AdvGPSConfigActivity extends GeoBaseActivityNoIMUPopups {
}
