package com.bratania.cube.config;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that edits the NMEA output options of the receiver.
 */
public class EditNMEAOptionsActivity extends GeoBaseActivityNoIMUPopups {
}
