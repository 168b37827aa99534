package com.bratania.worldwind;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that browses a WMS server's layers.
 */
public class WMSExplorerActivity extends GeoBaseActivityNoIMUPopups {
}
