package com.bratania.device.activity.gpsfwdbt;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that connects a receiver whose data is forwarded over Bluetooth.
 */
public class GPSFwdBTDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
}
