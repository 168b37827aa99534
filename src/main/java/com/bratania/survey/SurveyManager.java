package com.bratania.survey;

import com.bratania.cube.config.DeviceType;
import com.bratania.survey.record.RecordManager;

/**
 * Survey work mode of the current session, kept per device type (GNSS and TPS), and the survey
 * session that is running.
 */
public final class SurveyManager {

    /**
     * The survey session: active between start() and stop().
     */
    public static final class Session {
        private boolean mActive = false;
        private long mStartTime = -1L;

        public synchronized boolean isActive() {
            return mActive;
        }

        public synchronized void start() {
            mActive = true;
            mStartTime = System.currentTimeMillis();
        }

        public synchronized void stop() {
            mActive = false;
        }

        public synchronized long getStartTime() {
            return mStartTime;
        }
    }

    private static SurveyManager sInstance;

    private final Session mSession = new Session();
    private SurveyWorkMode mGpsWorkMode = SurveyWorkMode.WORK_MODE_SURVEY;
    private SurveyWorkMode mTpsWorkMode = SurveyWorkMode.WORK_MODE_SURVEY;
    private SurveyWorkMode mWorkMode = SurveyWorkMode.WORK_MODE_NULL;
    private DeviceType mDeviceType = DeviceType.GPS;

    private SurveyManager() {
    }

    public static synchronized SurveyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyManager();
        }
        return sInstance;
    }

    public Session getSession() {
        return mSession;
    }

    private long mLastActivityTime = -1L;

    /**
     * The survey data is in use (a search or drawing pass is running): its last-activity time
     * becomes now.
     */
    public synchronized void refresh() {
        mLastActivityTime = System.currentTimeMillis();
    }

    /** When refresh() was called last (System.currentTimeMillis()); -1 = never. */
    public synchronized long getLastActivityTime() {
        return mLastActivityTime;
    }

    public synchronized SurveyWorkMode getWorkMode() {
        return mWorkMode;
    }

    /**
     * Sets the current work mode; it is also kept as the mode of the current device type.
     * SurveyController is told of the change (its mode to go back to).
     */
    public void setWorkMode(SurveyWorkMode workMode) {
        final SurveyWorkMode mode = workMode == null ? SurveyWorkMode.WORK_MODE_NULL : workMode;
        final SurveyWorkMode old;
        synchronized (this) {
            old = mWorkMode;
            mWorkMode = mode;
            if (mode != SurveyWorkMode.WORK_MODE_NULL) {
                if (mDeviceType == DeviceType.TPS) {
                    mTpsWorkMode = mode;
                } else {
                    mGpsWorkMode = mode;
                }
            }
        }
        if (old != mode) {
            SurveyController.getInstance().onWorkModeChanged(old, mode);
        }
    }

    public synchronized void setDeviceType(DeviceType deviceType) {
        if (deviceType != null) {
            mDeviceType = deviceType;
        }
    }

    /**
     * The point record mode in force (the record settings' one).
     */
    public PointRecordMode getMode() {
        return RecordManager.getInstance().getSettings().getRecordMode();
    }

    public synchronized SurveyWorkMode getGpsWorkMode() {
        return mGpsWorkMode;
    }

    public synchronized SurveyWorkMode getTpsWorkMode() {
        return mTpsWorkMode;
    }
}
