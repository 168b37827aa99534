package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that edits the e-mail settings used to share files.
 */
public class EditEmailSettingsActivity extends GeoBaseActivityNoIMUPopups {
}
