package com.bratania.survey.record;

/**
 * Any recorder of survey points, as the record listeners of RecordManager see it.
 */
public class BaseRecorder {
}
