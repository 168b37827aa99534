package com.bratania.survey.record;

import com.bratania.survey.StoreRecordMode;
import com.bratania.survey.WorkMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * The total-station records of the survey screen, one per work mode, and the one in use now.
 */
public final class TpsRecordManager {

    private static final TpsRecordManager sInstance = new TpsRecordManager();
    private static final Map<WorkMode, TpsRecord> sRecords = new EnumMap<>(WorkMode.class);
    private static TpsRecord sCurrent = new TpsRecordImpl();
    private static TpsRecord.SurveyRecordListener sListener;

    private StoreRecordMode mStoreRecordMode = StoreRecordMode.STORERECORD_MODE_NULL;

    private TpsRecordManager() {
    }

    public static TpsRecordManager getInstance() {
        return sInstance;
    }

    /** The record of the work mode, made on first use. */
    public static synchronized TpsRecord getRecord(WorkMode mode) {
        TpsRecord rec = sRecords.get(mode);
        if (rec == null) {
            rec = new TpsRecordImpl();
            sRecords.put(mode, rec);
        }
        return rec;
    }

    /** Same as {@link #getRecord(WorkMode)}. */
    public static TpsRecord getRecorder(WorkMode mode) {
        return getRecord(mode);
    }

    public static synchronized void setRecord(WorkMode mode, TpsRecord record) {
        sRecords.put(mode, record);
        sCurrent = record;
    }

    public static synchronized TpsRecord getCurrentRecord() {
        return sCurrent;
    }

    /** Same as {@link #getCurrentRecord()}. */
    public static TpsRecord getTpsRecord() {
        return getCurrentRecord();
    }

    /** Makes record the one of the work mode and the one in use. */
    public static void setCurrentRecord(WorkMode mode, TpsRecord record) {
        setRecord(mode, record);
    }

    public static synchronized void register(TpsRecord.SurveyRecordListener listener) {
        sListener = listener;
    }

    /** Forgets the listener if it is the registered one. */
    public static synchronized void unregister(TpsRecord.SurveyRecordListener listener) {
        if (sListener == listener) {
            sListener = null;
        }
    }

    /** Ends the automatic (continuous) recording of the current record. */
    public static void stopAutoRecording() {
        sInstance.setStoreRecordMode(StoreRecordMode.STORERECORD_MODE_NULL);
        final TpsRecord rec = getCurrentRecord();
        if (rec instanceof TpsRecordImpl) {
            ((TpsRecordImpl) rec).setRecording(false);
        }
    }

    public synchronized StoreRecordMode getStoreRecordMode() {
        return mStoreRecordMode;
    }

    public synchronized void setStoreRecordMode(StoreRecordMode mode) {
        mStoreRecordMode = mode == null ? StoreRecordMode.STORERECORD_MODE_NULL : mode;
    }
}
