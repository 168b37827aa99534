package com.bratania.survey.record;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * Total-station recording sessions, one per work mode.
 */
public final class RecordSessionHolder {

    private static final Map<SurveyWorkMode, RecordSessionManager.Session> sSessions = new EnumMap<>(SurveyWorkMode.class);

    private static final RecordSession sCurrent = new RecordSession();

    private static final RecordSessionHolder sInstance = new RecordSessionHolder();

    private RecordSessionHolder() {
    }

    public static RecordSessionHolder getInstance() {
        return sInstance;
    }

    /**
     * The record mode of the session of the current total-station work mode.
     */
    public PointRecordMode getRecordMode() {
        return getSession(com.bratania.survey.SurveyManager.getInstance().getTpsWorkMode()).getRecordMode();
    }

    /**
     * The total-station point record in progress (one for the app).
     */
    public static RecordSession getCurrent() {
        return sCurrent;
    }

    /**
     * The session of workMode, created on first use.
     */
    public static synchronized RecordSessionManager.Session getSession(SurveyWorkMode workMode) {
        final SurveyWorkMode key = workMode == null ? SurveyWorkMode.WORK_MODE_SURVEY : workMode;
        RecordSessionManager.Session s = sSessions.get(key);
        if (s == null) {
            s = new RecordSessionManager.Session();
            sSessions.put(key, s);
        }
        return s;
    }
}
