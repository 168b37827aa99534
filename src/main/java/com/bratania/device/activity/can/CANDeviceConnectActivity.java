package com.bratania.device.activity.can;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that connects a CAN bus device.
 */
public class CANDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
}
