package com.bratania.survey;

/**
 * Distance-meter (EDM) settings of the total station.
 */
public class TSEDMSettingsActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
