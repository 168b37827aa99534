package com.bratania.survey.record;

import android.content.Context;

import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;
import com.bratania.survey.SurveyWorkMode;
import com.pellatec.parse.GnssSolutionStatus;

/**
 * One GNSS point record: its position data and antenna, with the settings it is recorded under
 * (work mode, record mode, store mode, store conditions) and the listener told when it is done.
 */
public class GpsRecord {

    /**
     * Told about the course of a record. Defaults do nothing.
     */
    public interface SurveyRecordListener {
        default void onRecordStarted(GpsRecord record) {
        }

        default void onRecordDone(GpsRecord record) {
        }

        default void onRecordCancelled(GpsRecord record) {
        }
    }

    public GpsPosData m_GPSData = new GpsPosData();
    public AntennaInfo m_Antenna = new AntennaInfo();
    public RecordStoreCondition recordStoreCondition = new RecordStoreCondition();

    private SurveyWorkMode mWorkMode = SurveyWorkMode.WORK_MODE_SURVEY;
    private PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    private RecordMode mStoreMode = RecordMode.AlwaysStore;
    /** Told about the course of the record (the screen that stores the point); may be null. */
    public SurveyRecordListener mPointStoredListener;
    private String mPointName = "";
    private boolean mRunning = false;
    private boolean mAutoStop = false;
    /** The recorder that startRecording handed the record to; null before. */
    private PointRecorderBase mRecorder;

    public GpsRecord() {
    }

    public GpsRecord(SurveyWorkMode workMode, PointRecordMode recordMode) {
        if (workMode != null) {
            mWorkMode = workMode;
        }
        if (recordMode != null) {
            mRecordMode = recordMode;
        }
    }

    /**
     * True when a position of rank posState (0 single, 1 DGPS, 2 float, 3 fixed) meets the
     * required state (whose constants run in the same order); null requires nothing.
     */
    public static boolean isPosStateAccepted(int posState, GnssSolutionStatus requiredPosState) {
        return requiredPosState == null || posState >= requiredPosState.ordinal();
    }

    public void configure(RecordMode storeMode, SurveyRecordListener listener, String pointName) {
        mStoreMode = storeMode == null ? RecordMode.AlwaysStore : storeMode;
        mPointStoredListener = listener;
        mPointName = pointName == null ? "" : pointName;
    }

    /**
     * Starts the record; autoStop ends it after the first accepted epoch.
     */
    public void start(boolean resume, boolean autoStop) {
        mAutoStop = autoStop;
        mRunning = true;
        if (!resume) {
            m_GPSData = new GpsPosData();
        }
        if (mPointStoredListener != null) {
            mPointStoredListener.onRecordStarted(this);
        }
    }

    /**
     * Starts the record of the survey screen: the recorder of its work mode and record mode
     * (RecordSessionManager) records the point under the name being given, and stores it.
     */
    public void startRecording(boolean resume, boolean autoStop) {
        start(resume, autoStop);
        PointRecordState.getInstance().setPointName(PointNameGenerator.getInstance().getPointName());
        mRecorder = RecordSessionManager.getInstance().createRecorder(mWorkMode, mRecordMode);
        mRecorder.requestStart();
    }

    /**
     * Ends the record (its recorder stops) and tells the listener.
     */
    public void finish() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        if (mRecorder != null) {
            mRecorder.stopRecording();
        }
        if (mPointStoredListener != null) {
            mPointStoredListener.onRecordDone(this);
        }
    }

    public void cancel() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        if (mRecorder != null) {
            mRecorder.resetRecord();
        }
        if (mPointStoredListener != null) {
            mPointStoredListener.onRecordCancelled(this);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isAutoStop() {
        return mAutoStop;
    }

    public SurveyWorkMode getWorkMode() {
        return mWorkMode;
    }

    public PointRecordMode getRecordMode() {
        return mRecordMode;
    }

    /**
     * The other name of getRecordMode.
     */
    public PointRecordMode getPointRecordMode() {
        return getRecordMode();
    }

    /**
     * The continuous recording state: that of the continuous recorder the record runs on (started,
     * paused, or none when ended); any other record is none.
     */
    public StoreRecordMode getStoreRecordMode() {
        return mRecorder instanceof ContinuumRecorder ? mRecorder.recordModeState : StoreRecordMode.STORERECORD_MODE_NULL;
    }

    /**
     * Pauses the running continuous recording, or continues the paused one.
     */
    public void pauseOrContinue() {
        if (getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_CONTINUE_START) {
            mRecorder.pauseRecording();
        } else if (getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE) {
            mRecorder.startRecording();
        }
    }

    public void setRecordMode(PointRecordMode mode) {
        if (mode != null) {
            mRecordMode = mode;
        }
    }

    public RecordMode getStoreMode() {
        return mStoreMode;
    }

    public String getPointName() {
        return mPointName;
    }

    /**
     * Whether a point may be collected now: the receiver has a valid position whose state meets
     * the store conditions. When not, errMsg[0] gets the reason.
     */
    public boolean checkCollectionEnabled(Context context, String[] errMsg) {
        LocationReceiver lr = LocationManager.getReceiver();
        PosData pos = null;
        if (lr != null) {
            try {
                lr.acquire("checkCollectionEnabled");
                pos = lr.getPosition(new PosData());
            } finally {
                lr.release("checkCollectionEnabled");
            }
        }
        if (pos == null || !pos.isValid()) {
            errMsg[0] = context.getString(R.string.cubesp_sfs_georef_noposition);
            return false;
        }
        if (!isPosStateAccepted(pos.getPosState(), recordStoreCondition.nPosState)) {
            errMsg[0] = context.getString(R.string.record_posstate_not_accepted);
            return false;
        }
        return true;
    }

    /** Starts collecting the point (a new record, stopping after the first accepted epoch). */
    public void startCollection() {
        start(false, true);
    }

    /** The user gave up the point: the record is cancelled. */
    public void cancelCollection() {
        cancel();
    }
}
