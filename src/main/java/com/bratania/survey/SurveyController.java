package com.bratania.survey;

import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.survey.record.PosData;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.triangle.TriangleItem;
import com.bratania.survey.triangle.TriangleManager;

/**
 * Work mode of the survey map view: SurveyManager's work mode, as a WorkMode.
 */
public final class SurveyController {

    private static SurveyController sInstance;

    /** The mode to go back to from a temporary one (peg point stakeout); NULL when none. */
    private WorkMode mReturnMode = WorkMode.WORK_MODE_NULL;
    private final PosData mLastPosition = new PosData();
    private TPSDataStore mTpsData;

    private SurveyController() {
    }

    public static synchronized SurveyController getInstance() {
        if (sInstance == null) {
            sInstance = new SurveyController();
        }
        return sInstance;
    }

    /**
     * The other name of getInstance.
     */
    public static SurveyController instance() {
        return getInstance();
    }

    public WorkMode getWorkMode() {
        return WorkMode.fromValue(SurveyManager.getInstance().getWorkMode().asInt());
    }

    /**
     * The other names of getWorkMode.
     */
    public WorkMode getCurrentMode() {
        return getWorkMode();
    }

    public WorkMode getCurrentWorkMode() {
        return getWorkMode();
    }

    /**
     * The work mode last used with the GNSS receiver.
     */
    public WorkMode getGpsWorkMode() {
        return WorkMode.fromValue(SurveyManager.getInstance().getGpsWorkMode().asInt());
    }

    public WorkMode getGnssWorkMode() {
        return getGpsWorkMode();
    }

    public WorkMode gpsMode() {
        return getGpsWorkMode();
    }

    /**
     * The work mode last used with the total station.
     */
    public WorkMode getTpsWorkMode() {
        return WorkMode.fromValue(SurveyManager.getInstance().getTpsWorkMode().asInt());
    }

    public WorkMode tpsMode() {
        return getTpsWorkMode();
    }

    /**
     * The other name of setWorkMode.
     */
    public void setMode(WorkMode workMode) {
        setWorkMode(workMode);
    }

    /**
     * Whether the current mode is a temporary one (peg point stakeout) with a mode to go back to.
     */
    public synchronized boolean hasReturnMode() {
        return mReturnMode != WorkMode.WORK_MODE_NULL;
    }

    /**
     * Goes back to the mode that was current before the temporary one; nothing without one.
     */
    public void restorePreviousWorkMode() {
        final WorkMode back;
        synchronized (this) {
            back = mReturnMode;
        }
        if (back != WorkMode.WORK_MODE_NULL) {
            setWorkMode(back);
        }
    }

    public void restorePreviousMode() {
        restorePreviousWorkMode();
    }

    /**
     * Sets the current work mode (SurveyManager.setWorkMode).
     */
    public void setWorkMode(WorkMode workMode) {
        final WorkMode mode = workMode == null ? WorkMode.WORK_MODE_NULL : workMode;
        SurveyManager.getInstance().setWorkMode(SurveyWorkMode.fromValue(mode.asInt()));
    }

    /**
     * The work mode changed from oldMode to newMode: entering peg point stakeout from another
     * mode keeps that mode to go back to; any other mode clears it.
     */
    synchronized void onWorkModeChanged(SurveyWorkMode oldMode, SurveyWorkMode newMode) {
        if (newMode == SurveyWorkMode.WORK_MODE_STAKEOUT_PEG_POINT) {
            if (oldMode != SurveyWorkMode.WORK_MODE_STAKEOUT_PEG_POINT) {
                mReturnMode = WorkMode.fromValue(oldMode.asInt());
            }
        } else {
            mReturnMode = WorkMode.WORK_MODE_NULL;
        }
    }

    /**
     * Takes the processed GNSS position; in a point stakeout the offsets to the target are
     * recomputed from it, in triangle mode those to the design point of the active plane or
     * triangle under the receiver (none without an active one).
     */
    public void updatePosition(PosData pos) {
        if (pos == null) {
            return;
        }
        synchronized (this) {
            mLastPosition.copyFrom(pos);
        }
        final WorkMode mode = getWorkMode();
        final boolean stakeout = mode == WorkMode.WORK_MODE_STAKEOUT_POINT || mode == WorkMode.WORK_MODE_STAKEOUT_PEG_POINT || mode == WorkMode.WORK_MODE_TRIANGLE;
        if (mode == WorkMode.WORK_MODE_TRIANGLE && pos.isValid()) {
            final TriangleItem item = TriangleManager.getInstance().getActiveItem();
            StakeoutManager.getInstance().setDesignPoint(item == null ? null : new StakeoutPoint(item.strName, pos.east, pos.north, item.getHeight(pos.north, pos.east)));
        }
        if (stakeout && pos.isValid()) {
            StakeoutManager.getInstance().compute(pos.north, pos.east, pos.height);
        }
    }

    /**
     * Takes the total station's current data.
     */
    public synchronized void updateTpsData(TPSDataStore data) {
        mTpsData = data;
    }

    /**
     * The total station data last given, or null.
     */
    public synchronized TPSDataStore getTpsData() {
        return mTpsData;
    }

    /**
     * Stores the staked-out target: its offsets are computed from the last position and the next
     * point becomes the target (the map centres on it).
     */
    public void storeStakeoutPoint(MapScreenConvert smc) {
        final StakeoutManager mgr = StakeoutManager.getInstance();
        final PosData pos = new PosData();
        synchronized (this) {
            pos.copyFrom(mLastPosition);
        }
        if (pos.isValid()) {
            mgr.compute(pos.north, pos.east, pos.height);
        }
        recordNextPoint(smc);
    }

    /**
     * In a stakeout mode, makes the next point of the list the target (the map centres on it);
     * false in other modes or at the end of the list.
     */
    public boolean recordNextPoint(MapScreenConvert smc) {
        return stepTarget(1, smc);
    }

    /**
     * As recordNextPoint, with the previous point.
     */
    public boolean recordPrevPoint(MapScreenConvert smc) {
        return stepTarget(-1, smc);
    }

    private boolean stepTarget(int step, MapScreenConvert smc) {
        if (!getWorkMode().isStakeoutMode()) {
            return false;
        }
        final StakeoutManager mgr = StakeoutManager.getInstance();
        final int index = mgr.indexOf(mgr.getCurrentPoint()) + step;
        if (index < 0 || index >= mgr.getPointCount()) {
            return false;
        }
        mgr.selectPoint(index, smc);
        return true;
    }

    /**
     * Opens on caller the settings of the current work mode: the point stakeout settings in a
     * stakeout mode, else the record settings of the running GNSS record mode.
     */
    public void attachActivity(android.app.Activity caller) {
        WorkMode mode = getWorkMode();
        if (mode.isStakeout()) {
            caller.startActivity(new android.content.Intent(caller, com.bratania.setting.SettingStakeoutPointActivity.class));
            return;
        }
        com.bratania.survey.record.RecordSessionManager.Session session =
                com.bratania.survey.record.RecordSessionManager.getInstance().getSession(SurveyManager.getInstance().getGpsWorkMode());
        com.bratania.base.ActivityWithTopDeviceBar.openRecordSettings(caller, com.bratania.App.getInstance().getDeviceType(),
                mode, session != null ? session.getRecordMode() : PointRecordMode.POINT_RECORD_MODE_LANDFORM, null);
    }
}
