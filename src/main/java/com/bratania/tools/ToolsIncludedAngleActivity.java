package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Included angle calculation, opened from the COGO tools.
 */
public class ToolsIncludedAngleActivity extends GeoBaseActivityNoIMUPopups {
}
