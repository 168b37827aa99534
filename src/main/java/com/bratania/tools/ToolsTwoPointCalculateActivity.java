package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Point from two known points and two distances, opened from the COGO tools.
 */
public class ToolsTwoPointCalculateActivity extends GeoBaseActivityNoIMUPopups {
}
