package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Icon brightness settings screen, opened from the settings menu.
 */
public class ActivityIconsSettings extends GeoBaseActivityNoIMUPopups {
}
