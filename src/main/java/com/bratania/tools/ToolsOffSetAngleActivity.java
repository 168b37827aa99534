package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Direction offset angle calculation, opened from the COGO tools.
 */
public class ToolsOffSetAngleActivity extends GeoBaseActivityNoIMUPopups {
}
