package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Forward intersection of a hidden point from two known points and two angles, opened from the COGO tools.
 */
public class HiddenPointForwardIntersectionActivity extends GeoBaseActivityNoIMUPopups {
}
