package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Point from one known point, a distance and an angle, opened from the COGO tools.
 */
public class ToolsOnePointLineAngleCalculateActivity extends GeoBaseActivityNoIMUPopups {
}
