package com.bratania.cube;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen about the program.
 */
public class AboutProgramActivity extends GeoBaseActivityNoIMUPopups {
}
