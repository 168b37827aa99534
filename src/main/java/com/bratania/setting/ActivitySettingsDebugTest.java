package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Debug test screen, opened from the tools menu.
 */
public class ActivitySettingsDebugTest extends GeoBaseActivityNoIMUPopups {
}
