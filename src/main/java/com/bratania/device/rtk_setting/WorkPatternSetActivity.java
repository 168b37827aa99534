package com.bratania.device.rtk_setting;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * Screen that chooses the receiver work mode.
 */
public class WorkPatternSetActivity extends ActivityWithTopDeviceBar {
}
