package com.bratania.survey.record;

/**
 * The screen a control point is observed on (the sets of epochs being collected): the GNSS record
 * screen, which shows the collection's progress.
 */
public class ControlPointMeasureActivityGPS extends RecordPointActivityGPS {
}
