package com.bratania.base;

/**
 * The angle input and conversion screen (the angle conversion tool, and angle entry for other
 * screens).
 */
public class ActivityAngleInputOrConverter extends GeoBaseActivityNoIMUPopups {
}
