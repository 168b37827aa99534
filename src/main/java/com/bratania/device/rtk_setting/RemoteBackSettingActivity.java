package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that sets the remote upload of the receiver.
 */
public class RemoteBackSettingActivity extends GeoBaseActivityNoIMUPopups {
}
