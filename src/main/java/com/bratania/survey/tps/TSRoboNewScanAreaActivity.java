package com.bratania.survey.tps;

/**
 * Definition of a new area to scan with the robotic total station.
 */
public class TSRoboNewScanAreaActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
