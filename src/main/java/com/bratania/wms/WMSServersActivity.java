package com.bratania.wms;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that lists the WMS servers.
 */
public class WMSServersActivity extends GeoBaseActivityNoIMUPopups {
}
