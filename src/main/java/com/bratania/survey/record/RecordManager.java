package com.bratania.survey.record;

import com.bratania.cube.config.ConfigStore;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.WorkMode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The GNSS record being made and the record settings in force (record mode, store conditions).
 */
public final class RecordManager {

    private static RecordManager sInstance;

    /**
     * Told when a recorder has stored a point; getRecordList may hand over the points to store
     * with it (null for none).
     */
    public interface OnRecordListener {
        void onPointDataChanged(BaseRecorder recorder);

        List getRecordList(BaseRecorder recorder);
    }

    private final List<OnRecordListener> mRecordListeners = new ArrayList<>();

    private final GpsRecord mSettings = new GpsRecord();
    private GpsRecord mCurrent;
    private final Map<WorkMode, GpsRecord> mRecords = new EnumMap<>(WorkMode.class);

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordManager();
        }
        return sInstance;
    }

    /**
     * The record settings (never null), with the stored conditions of their record mode (saved by
     * the record settings screens in ConfigStore).
     */
    public synchronized GpsRecord getRecordSettings() {
        mSettings.recordStoreCondition = ConfigStore.getInstance().getCondition(mSettings.getRecordMode());
        return mSettings;
    }

    /**
     * A new record in workMode and recordMode under the store conditions of recordMode; it becomes
     * the current record.
     */
    public synchronized GpsRecord createRecord(WorkMode workMode, PointRecordMode recordMode) {
        final GpsRecord rec = new GpsRecord(SurveyWorkMode.fromValue(workMode == null ? 0 : workMode.asInt()), recordMode);
        mSettings.setRecordMode(recordMode);
        rec.recordStoreCondition = getRecordSettings().recordStoreCondition;
        mCurrent = rec;
        if (workMode != null) {
            mRecords.put(workMode, rec);
        }
        return rec;
    }

    /**
     * The current record, or the record settings before the first record.
     */
    public synchronized GpsRecord getGpsRecord() {
        return mCurrent != null ? mCurrent : mSettings;
    }

    /**
     * The other name of getGpsRecord.
     */
    public GpsRecord getCurrentRecord() {
        return getGpsRecord();
    }

    /**
     * The record settings (their record mode is the one in force).
     */
    public GpsRecord getSettings() {
        return mSettings;
    }

    /**
     * The last record of workMode; one in the current record mode is made when there is none.
     */
    public synchronized GpsRecord getRecord(WorkMode workMode) {
        final WorkMode key = workMode == null ? WorkMode.WORK_MODE_SURVEY : workMode;
        GpsRecord rec = mRecords.get(key);
        if (rec == null) {
            rec = new GpsRecord(SurveyWorkMode.fromValue(key.asInt()), mSettings.getRecordMode());
            rec.recordStoreCondition = getRecordSettings().recordStoreCondition;
            mRecords.put(key, rec);
        }
        return rec;
    }

    /**
     * The other name of getRecord.
     */
    public GpsRecord getRecorder(WorkMode workMode) {
        return getRecord(workMode);
    }

    /**
     * Sets the record mode of workMode's record and of the settings.
     */
    public synchronized void setPointRecordMode(WorkMode workMode, PointRecordMode mode) {
        getRecord(workMode).setRecordMode(mode);
        mSettings.setRecordMode(mode);
    }

    /**
     * Stops telling listener about any record.
     */
    public synchronized void unregister(GpsRecord.SurveyRecordListener listener) {
        if (listener == null) {
            return;
        }
        for (GpsRecord rec : mRecords.values()) {
            if (rec.mPointStoredListener == listener) {
                rec.mPointStoredListener = null;
            }
        }
        if (mCurrent != null && mCurrent.mPointStoredListener == listener) {
            mCurrent.mPointStoredListener = null;
        }
        if (mSettings.mPointStoredListener == listener) {
            mSettings.mPointStoredListener = null;
        }
    }

    public synchronized void addOnRecordListener(OnRecordListener listener) {
        if (listener != null && !mRecordListeners.contains(listener)) {
            mRecordListeners.add(listener);
        }
    }

    public synchronized void removeOnRecordListener(OnRecordListener listener) {
        mRecordListeners.remove(listener);
    }

    /**
     * Tells the record listeners that recorder has stored a point (its mLastPtData).
     */
    public void pointDataChanged(BaseRecorder recorder) {
        List<OnRecordListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mRecordListeners);
        }
        for (OnRecordListener l : listeners) {
            l.onPointDataChanged(recorder);
        }
    }
}
