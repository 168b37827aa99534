package com.bratania.survey.record;

import java.util.List;

/**
 * A point recorder as its listeners see it: mLastPtData is the point stored last, and a
 * RecordCallback hears of each recorded point.
 */
public class PointRecorder extends PointRecorderBase {

    /**
     * Told when a point has been recorded; getPoints may hand over the points to store with it
     * (null for none).
     */
    public interface RecordCallback {
        void onPointRecorded(SurveyRecord record);

        List getPoints(SurveyRecord record);
    }
}
