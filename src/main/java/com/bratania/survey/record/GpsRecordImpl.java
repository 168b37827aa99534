package com.bratania.survey.record;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;

/**
 * The GNSS record the survey screen uses in survey and cross-section work modes. Besides the
 * record itself it keeps the store state and the record mode to go back to.
 */
public class GpsRecordImpl extends GpsRecord {

    /** How the record stores its points right now. */
    public static final class RecordState {
        public RecordMode mode = RecordMode.Off;
    }

    private final RecordState mRecordState = new RecordState();
    private PointRecordMode mDefaultRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;

    public GpsRecordImpl() {
    }

    public GpsRecordImpl(SurveyWorkMode workMode, PointRecordMode recordMode) {
        super(workMode, recordMode);
    }

    public RecordState getRecordState() {
        return mRecordState;
    }

    /** The record mode the survey screen starts with. */
    public PointRecordMode getDefaultRecordMode() {
        return mDefaultRecordMode;
    }

    public void setDefaultRecordMode(PointRecordMode mode) {
        if (mode != null) {
            mDefaultRecordMode = mode;
        }
    }
}
