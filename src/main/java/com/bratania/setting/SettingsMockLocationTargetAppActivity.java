package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Target app of the mock location output, opened from the connector menu.
 */
public class SettingsMockLocationTargetAppActivity extends GeoBaseActivityNoIMUPopups {
}
