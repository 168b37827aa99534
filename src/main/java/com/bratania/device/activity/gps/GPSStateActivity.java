package com.bratania.device.activity.gps;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that shows the GNSS receiver state.
 */
public class GPSStateActivity extends GeoBaseActivityNoIMUPopups {
}
