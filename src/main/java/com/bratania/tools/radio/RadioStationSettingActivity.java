package com.bratania.tools.radio;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Radio station settings, opened from the device menu.
 */
public class RadioStationSettingActivity extends GeoBaseActivityNoIMUPopups {
}
