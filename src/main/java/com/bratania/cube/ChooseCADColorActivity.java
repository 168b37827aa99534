package com.bratania.cube;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that picks a CAD colour (AutoCAD colour index).
 */
public class ChooseCADColorActivity extends GeoBaseActivityNoIMUPopups {
}
