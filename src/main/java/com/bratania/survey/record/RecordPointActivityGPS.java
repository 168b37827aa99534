package com.bratania.survey.record;

/**
 * Records a GNSS point with the current recorder.
 */
public class RecordPointActivityGPS extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
