package com.bratania.survey.record;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * GNSS recording sessions, one per work mode: each keeps its record mode and its current
 * recorder.
 */
public final class RecordSessionManager {

    /**
     * Recording state of one work mode.
     */
    public static final class Session {
        private PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
        private PointRecorderBase mRecorder;

        public synchronized PointRecordMode getRecordMode() {
            return mRecordMode;
        }

        public synchronized PointRecordMode getPointRecordMode() {
            return mRecordMode;
        }

        public synchronized void setRecordMode(PointRecordMode mode) {
            if (mode != null) {
                mRecordMode = mode;
            }
        }

        public synchronized PointRecorderBase getRecorder() {
            return mRecorder;
        }

        synchronized void setRecorder(PointRecorderBase recorder) {
            mRecorder = recorder;
        }
    }

    private static RecordSessionManager sInstance;

    private final Map<SurveyWorkMode, Session> mSessions = new EnumMap<>(SurveyWorkMode.class);

    private RecordSessionManager() {
    }

    public static synchronized RecordSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordSessionManager();
        }
        return sInstance;
    }

    /**
     * The session of workMode, created on first use.
     */
    public synchronized Session getSession(SurveyWorkMode workMode) {
        final SurveyWorkMode key = workMode == null ? SurveyWorkMode.WORK_MODE_SURVEY : workMode;
        Session s = mSessions.get(key);
        if (s == null) {
            s = new Session();
            mSessions.put(key, s);
        }
        return s;
    }

    /**
     * The session of the current GNSS work mode.
     */
    public Session getHolder() {
        return getSession(com.bratania.survey.SurveyManager.getInstance().getGpsWorkMode());
    }

    /**
     * A new recorder for workMode in recordMode; it becomes the session's recorder (a running one
     * is stopped first).
     */
    public PointRecorderBase createRecorder(SurveyWorkMode workMode, PointRecordMode recordMode) {
        final Session s = getSession(workMode);
        final PointRecorderBase old = s.getRecorder();
        if (old != null) {
            old.stopRecording();
        }
        final PointRecorderBase rec = newRecorder(workMode, recordMode);
        s.setRecordMode(recordMode);
        s.setRecorder(rec);
        return rec;
    }

    /**
     * The recorder of recordMode: the landform recorders collect and average the epochs of one
     * point, the continuous recorder stores a point at each step, the house corner and control
     * point recorders theirs; the other modes keep the plain recorder.
     */
    private static PointRecorderBase newRecorder(SurveyWorkMode workMode, PointRecordMode recordMode) {
        if (recordMode == PointRecordMode.POINT_RECORD_MODE_LANDFORM) {
            return new LandformRecorder();
        }
        if (recordMode == PointRecordMode.POINT_RECORD_MODE_LANDFORM_AUX) {
            return new LandformAuxRecorder();
        }
        if (recordMode == PointRecordMode.POINT_RECORD_MODE_CONTINUUM) {
            return new ContinuumRecorder();
        }
        if (recordMode == PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER) {
            return new HouseCornerRecorder();
        }
        if (recordMode == PointRecordMode.POINT_RECORD_MODE_CONTROL) {
            return new ControlPointRecord();
        }
        return new PointRecorderBase(workMode, recordMode);
    }

    /**
     * The recorder of the current work mode's session (SurveyManager's work mode); one of its
     * record mode is made when it has none yet.
     */
    public PointRecorderBase getCurrentRecorder() {
        final SurveyWorkMode workMode = SurveyManager.getInstance().getWorkMode();
        final Session s = getSession(workMode);
        final PointRecorderBase rec = s.getRecorder();
        return rec != null ? rec : createRecorder(workMode, s.getRecordMode());
    }
}
