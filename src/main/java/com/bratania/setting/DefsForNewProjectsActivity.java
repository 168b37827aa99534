package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Defaults for new projects, opened from the settings menu.
 */
public class DefsForNewProjectsActivity extends GeoBaseActivityNoIMUPopups {
}
