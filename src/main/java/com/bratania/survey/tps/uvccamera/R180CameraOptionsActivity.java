package com.bratania.survey.tps.uvccamera;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Options screen of the total-station camera, opened from its options button.
 */
public class R180CameraOptionsActivity extends GeoBaseActivityNoIMUPopups {
}
