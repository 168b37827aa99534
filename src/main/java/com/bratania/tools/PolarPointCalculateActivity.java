package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Point from two known points, a distance and an angle, opened from the COGO tools.
 */
public class PolarPointCalculateActivity extends GeoBaseActivityNoIMUPopups {
}
