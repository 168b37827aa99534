package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Static settings screen of FOIF receivers.
 */
public class FoifStaticSetActivity extends GeoBaseActivityNoIMUPopups {
}
