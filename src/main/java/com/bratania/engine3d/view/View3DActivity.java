package com.bratania.engine3d.view;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/** The screen of the open project's 3D view, started by the 3D view menu command. */
public class View3DActivity extends GeoBaseActivityNoIMUPopups implements ActivityWith3DView {
}
