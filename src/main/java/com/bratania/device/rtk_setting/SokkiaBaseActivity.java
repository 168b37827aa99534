package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Base settings screen of Sokkia receivers.
 */
public class SokkiaBaseActivity extends GeoBaseActivityNoIMUPopups {
}
