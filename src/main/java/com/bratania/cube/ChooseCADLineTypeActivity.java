package com.bratania.cube;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that picks a CAD line type.
 */
public class ChooseCADLineTypeActivity extends GeoBaseActivityNoIMUPopups {
}
