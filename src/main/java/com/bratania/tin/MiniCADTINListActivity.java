package com.bratania.tin;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that lists the TIN surfaces of the CAD drawing.
 */
public class MiniCADTINListActivity extends GeoBaseActivityNoIMUPopups {
}
