package com.bratania.survey.record;

/**
 * The screen a house corner is measured on (the tilted antenna positions being collected): the GNSS
 * record screen, which shows the collection's progress.
 */
public class HouseCornerPointMeasureActivity extends RecordPointActivityGPS {
}
