package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that sets custom display metrics.
 */
public class CustomDisplayMetricsConfigActivity extends GeoBaseActivityNoIMUPopups {
}
