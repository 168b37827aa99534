package com.bratania.survey.record;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;

/**
 * A point recorder of one work mode and record mode: idle, recording or paused. Subclasses
 * collect the positions; this base keeps the state and the recording time.
 */
public class PointRecorderBase extends BaseRecorder {

    public enum State {
        Idle,
        Recording,
        Paused
    }

    /**
     * A point a recorder has stored: GeneralPoint holds its name, database id and coordinates.
     */
    public static class PointData {
        public PointRecord GeneralPoint;

        public PointData(PointRecord point) {
            GeneralPoint = point;
        }
    }

    /**
     * The point stored last, null before the first.
     */
    public PointData mLastPtData = null;

    protected SurveyWorkMode mWorkMode = SurveyWorkMode.WORK_MODE_SURVEY;
    protected PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    protected State mState = State.Idle;
    protected long mStartTime = -1L;
    protected long mRecordedTime = 0L;

    public PointRecorderBase() {
    }

    public PointRecorderBase(SurveyWorkMode workMode, PointRecordMode recordMode) {
        if (workMode != null) {
            mWorkMode = workMode;
        }
        if (recordMode != null) {
            mRecordMode = recordMode;
        }
    }

    /**
     * Readies the recorder for a new point: idle, no recording time, no point stored yet.
     */
    public synchronized void prepare() {
        mState = State.Idle;
        mStartTime = -1L;
        mRecordedTime = 0L;
        mLastPtData = null;
    }

    public synchronized void startRecording() {
        if (mState != State.Recording) {
            mStartTime = System.currentTimeMillis();
            mState = State.Recording;
        }
    }

    public synchronized void pauseRecording() {
        if (mState == State.Recording) {
            mRecordedTime += System.currentTimeMillis() - mStartTime;
            mState = State.Paused;
        }
    }

    public synchronized void stopRecording() {
        pauseRecording();
        mState = State.Idle;
    }

    public synchronized boolean isRecording() {
        return mState == State.Recording;
    }

    public synchronized State getState() {
        return mState;
    }

    /**
     * Time spent recording (ms), pauses excluded.
     */
    public synchronized long getRecordedTime() {
        return mRecordedTime + (mState == State.Recording ? System.currentTimeMillis() - mStartTime : 0L);
    }

    public PointRecordMode getRecordMode() {
        return mRecordMode;
    }

    public SurveyWorkMode getWorkMode() {
        return mWorkMode;
    }
}
