package com.bratania.device.activity.gps;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that chooses the external antenna type.
 */
public class ExtAtennaTypeActivity extends GeoBaseActivityNoIMUPopups {
}
