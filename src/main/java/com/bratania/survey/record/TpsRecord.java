package com.bratania.survey.record;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

/**
 * One total-station point record and the listener told about its course.
 */
public class TpsRecord {

    /**
     * Told about the course of a record. Defaults do nothing.
     */
    public interface SurveyRecordListener {
        default void onTpsRecordDone(TpsRecord record) {
        }

        default void onTpsRecordCancelled(TpsRecord record) {
        }
    }

    private final RecordPoint mPoint = new RecordPoint(true);
    private PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    private boolean mNoName = false;

    /** Told when the point is stored (the screen that shows it); may be null. */
    public SurveyRecordListener mPointStoredListener;

    public RecordPoint getPoint() {
        return mPoint;
    }

    public PointRecordMode getPointRecordMode() {
        return mRecordMode;
    }

    public void setPointRecordMode(PointRecordMode mode) {
        if (mode != null) {
            mRecordMode = mode;
        }
    }

    /**
     * A total-station record is a single measure: no continuous recording runs.
     */
    public StoreRecordMode getStoreRecordMode() {
        return StoreRecordMode.STORERECORD_MODE_NULL;
    }

    /**
     * Stores the measured point (noName: without a point name) and tells the listener.
     */
    public void storePoint(boolean noName) {
        mNoName = noName;
        if (mPointStoredListener != null) {
            mPointStoredListener.onTpsRecordDone(this);
        }
    }

    /**
     * Whether the last stored point was stored without a name.
     */
    public boolean isStoredWithoutName() {
        return mNoName;
    }
}
