package com.bratania.tools;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Coordinate conversion tool, opened from the tools menu and the coordinate system editor.
 */
public class ToolsTransformCoordinateActivity extends GeoBaseActivityNoIMUPopups {
}
