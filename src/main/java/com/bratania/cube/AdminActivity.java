package com.bratania.cube;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The administrator's settings screen, opened after the admin password was confirmed.
 */
public class AdminActivity extends GeoBaseActivityNoIMUPopups {
}
