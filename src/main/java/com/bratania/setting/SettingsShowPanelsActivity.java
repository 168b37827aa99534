package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Choice of the status panels to show, opened from the tools menu.
 */
public class SettingsShowPanelsActivity extends GeoBaseActivityNoIMUPopups {
}
