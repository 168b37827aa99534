package com.bratania.survey.gps.camera;

/**
 * Test screen of the GNSS camera.
 */
public class GPSCameraTestActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
