package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Area calculation tool, opened from the tools menu and the COGO tools.
 */
public class ToolsAreaCalculateActivity extends GeoBaseActivityNoIMUPopups {
}
