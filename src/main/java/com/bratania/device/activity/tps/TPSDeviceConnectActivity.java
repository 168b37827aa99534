package com.bratania.device.activity.tps;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that connects the total station.
 */
public class TPSDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
}
