package com.bratania.device.activity.gps;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that connects the GNSS receiver.
 */
public class GPSDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
}
