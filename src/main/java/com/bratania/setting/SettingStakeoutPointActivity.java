package com.bratania.setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Point stakeout settings, opened from the survey tools.
 */
public class SettingStakeoutPointActivity extends GeoBaseActivityNoIMUPopups {
}
