package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Screen that registers the receiver.
 */
public class InstrumentRegisterSetActivity extends GeoBaseActivityNoIMUPopups {
}
