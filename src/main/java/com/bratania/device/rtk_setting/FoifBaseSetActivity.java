package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Base settings screen of FOIF receivers.
 */
public class FoifBaseSetActivity extends GeoBaseActivityNoIMUPopups {
}
