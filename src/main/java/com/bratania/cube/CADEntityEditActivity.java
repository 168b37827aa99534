package com.bratania.cube;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that edits one CAD entity.
 */
public class CADEntityEditActivity extends GeoBaseActivityNoIMUPopups {
}
