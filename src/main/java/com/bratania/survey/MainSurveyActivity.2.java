package com.bratania.survey;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.view.View;

import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.custom.SimpleCustomDrawView;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.StakeoutPointLoader;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxrefsys.common.CoordConversionResult;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpDispModeClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainSurveyActivity extends BaseSurveyActivity implements
        View.OnTouchListener,
        PointStakeoutModesListener,
        MeasureState.MeasureStateListener,
        GpsRecord.SurveyRecordListener,
        TpsRecord.SurveyRecordListener
{
    protected AugmentedViewAppInterface mAugmentedViewAppIntf = null;


    // 是否进入点放样测量模式
    public enum StakeoutQueryMode {
        ActiveTargetPointOrPointListQuery,
        ActiveOrVirtualTargetPointQuery
    }

    /**
     * Stakes out the point described by the intent extras. Nothing happens without a stakeout
     * manager or a map converter. A missing origin defaults to the point table, a missing id is
     * -1, and a missing name becomes empty.
     */
    public static void stakeoutFromIntent(MainSurveyActivity activity, boolean quick_query_, final Intent intent)
    {
        StakeoutManager stakeoutManager = getStakeoutByMode(StakeoutQueryMode.ActiveTargetPointOrPointListQuery);
        if (stakeoutManager == null)
            return;
        MapScreenConvert mapScreenConvert = activity.getMapScreenConvert();
        if (mapScreenConvert == null)
            return;

        PointRecord.PointOrigin pointOrigin = PointRecord.PointOrigin.fromInt(intent.getIntExtra("int_ptorigin", PointRecord.PointOrigin.poPointTable.asInt()));
        long  nPoitId = intent.getLongExtra("lng_point_id", -1);
        String strPtName = intent.getStringExtra("str_point_name");
        if (strPtName == null)
            strPtName = "";
        final WorkMode nSurveyMode = activity.getSurveyModeId();
        WorkMode nFlowWorkMode = WorkMode.WORK_MODE_STAKEOUT_POINT;
        // This list of CubeSp types must match the one in AllocateMainThreadCyclicRunnable.
        // Otherwise the flow mode and the cyclic runnable disagree.
        if (AppConfig.isCubeSpEnabled()) {
            boolean isCubeSpMode = false;
            final String cubesp_type = CubeSpConfig.getInstance().getCubeSpType();
            switch (cubesp_type) {
                case "STD-BYPTS":
                case "STD-BYPTS-NOAB":
                case "STD-ROOFTROLLEY":
                case "STD-BYROWS":
                case "STD-POSINCAZMCHK":
                    isCubeSpMode = true;
                    break;
            }
            if (isCubeSpMode) {
                nFlowWorkMode = WorkMode.WORK_MODE_CUBESP_STAKEOUT;
            }
        }
        switch (pointOrigin) {
            case poPointTable: {
                // Point-table points need both a valid id and a non-empty name.
                if (nPoitId >= 0 && !strPtName.isEmpty()) {
                    boolean isExsited = false;
                    // The quick query only selects by name among the points already loaded. The
                    // other path reloads a point list from the project database and selects by id.
                    if (quick_query_) {
                        isExsited = stakeoutManager.selectPointByName(strPtName, mapScreenConvert);
                    } else {
                        DbConnection pjDb = DataManager.getInstance().getProjectDb();
                        ArrayList<RecordPoint> PntList = (pjDb != null) ? ProjectSqlQuery.queryPoints(pjDb, null, 0, 100) : new ArrayList<RecordPoint>();
                        isExsited = StakeoutPointLoader.loadStakeoutPoints(activity, stakeoutManager, false, PntList, nPoitId, mapScreenConvert, nFlowWorkMode, nSurveyMode);
                    }
                    // If the point was not found, it is read by id and added as a new stakeout
                    // point with id -1. The same select or load is then retried.
                    if (!isExsited) {
                        DbConnection pjDb = DataManager.getInstance().getProjectDb();
                        if (pjDb != null) {
                            RecordPoint ptRecord = ProjectSqlQuery.queryPointById(pjDb, nPoitId);
                            if (ptRecord != null) {
                                StakeoutPoint stPt = new StakeoutPoint();
                                stPt.setId(-1);
                                stPt.setName(ptRecord.m_strName);
                                stPt.setCodeId(ptRecord.m_strCodeID);
                                stPt.setCodeName(ptRecord.CodeName);
                                boolean bUseGpsData = false;
                                // Stored BLH is used only for non-survey GPS points with a nonzero
                                // latitude, longitude or height. All three at 0.0 counts as no
                                // geodetic position, so the stored local coordinates are used
                                // instead.
                                if (ptRecord.m_nPointType != PointType.POINT_TYPE_SURVEY &&
                                        ptRecord.m_nCoordinateType == CoordinateType.GPS &&
                                        (ptRecord.m_BLH_lat != 0.0 || ptRecord.m_BLH_lon != 0.0 || ptRecord.m_BLH_alt != 0.0)) {
                                    bUseGpsData = true;
                                }
                                if (bUseGpsData) {
                                    CoordConversionResult result = new CoordConversionResult();
                                    CoordinateResult coord = CoordinateConverter.getInstance().blhToLocal(
                                            ptRecord.m_BLH_lat, ptRecord.m_BLH_lon, ptRecord.m_BLH_alt, ptRecord.getConversionParams(), result);
                                    stPt.setNorth(coord.getNorth());
                                    stPt.setEast(coord.getEast());
                                    stPt.setHeight(coord.getHeight());
                                } else {
                                    stPt.setNorth(ptRecord.m_xyh.getDx_north());
                                    stPt.setEast(ptRecord.m_xyh.getDy_east());
                                    stPt.setHeight(ptRecord.m_xyh.getDh_height());
                                }
                                stakeoutManager.addPoint(stPt);
                                if (quick_query_) {
                                    stakeoutManager.selectPointByName(strPtName, mapScreenConvert);
                                } else {
                                    DbConnection pjDb2 = DataManager.getInstance().getProjectDb();
                                    ArrayList<RecordPoint> PntList = (pjDb2 != null) ? ProjectSqlQuery.queryPoints(pjDb2, null, 0, 100) : new ArrayList<RecordPoint>();
                                    StakeoutPointLoader.loadStakeoutPoints(activity, stakeoutManager, false, PntList, nPoitId, mapScreenConvert, nFlowWorkMode, nSurveyMode);
                                }
                            }
                        }
                    }
                    // Reached only when the point table id and name were valid, whether or not the
                    // point was found.
                    activity.setStakeoutPanelFlag(false);
                }
                break;
            }
            // Layer points are not in the project database. Their local coordinates come from the
            // extras, each defaulting to 0.0.
            case poDXFLayer:
            case poSHPLayer: {
                if (nPoitId >= 0) {
                    double dblNorth = intent.getDoubleExtra("dbl_point_north", 0.0);
                    double dblEast = intent.getDoubleExtra("dbl_point_east", 0.0);
                    double dblElev = intent.getDoubleExtra("dbl_point_orthoelev", 0.0);
                    LayerPoint ptRecord = new LayerPoint();
                    ptRecord.setName(strPtName);
                    if (pointOrigin == PointRecord.PointOrigin.poDXFLayer) {
                        ptRecord.setCodeId("DXF");
                        ptRecord.setCodeName("");
                    } else {
                        ptRecord.setCodeId("SHP");
                        ptRecord.setCodeName("");
                    }
                    ptRecord.setEast(dblEast);
                    ptRecord.setNorth(dblNorth);
                    ptRecord.setHeight(dblElev);
                    ptRecord.setCoordinateType(CoordinateType.Local);
                    ptRecord.setPointType(PointType.POINT_TYPE_INPUT);
                    // This fixed id is what the non-quick path passes to the loader to select this
                    // single point.
                    ptRecord.setId(99999L);
                    if (quick_query_) {
                        // The quick path replaces the whole stakeout list with this one point.
                        stakeoutManager.clearPoints();
                        stakeoutManager.addPoint(new StakeoutPoint(ptRecord));
                        stakeoutManager.selectPointByName(strPtName, mapScreenConvert);
                    } else {
                        ArrayList<RecordPoint> PntList = new ArrayList<RecordPoint>(1);
                        PntList.add(ptRecord);
                        StakeoutPointLoader.loadStakeoutPoints(activity, stakeoutManager, false, PntList, ptRecord.getId(), mapScreenConvert, nFlowWorkMode, nSurveyMode);
                    }
                }
                break;
            }
            // No id check here, so a missing id reaches selectRoadStation as -1. The long id is
            // narrowed to int.
            case poRoadsStationPts: {
                stakeoutManager.selectRoadStation((int)nPoitId, mapScreenConvert);
                break;
            }
        }
    }

    public static GeoBaseSensorsActivity.ARMode getARModeOf(MainSurveyActivity activity) {
        return activity.mARMode;
    }


    private static WeakReference<MainSurveyActivity> mInstance = null;
    /**
     * Returns null if no instance was stored, it was collected, or it is finished. The weak
     * reference never keeps the activity alive.
     */
    public static MainSurveyActivity getActiveInstance() {
        try {
            MainSurveyActivity activity = (mInstance != null) ? mInstance.get() : null;
            if (activity != null && !ActivityStateUtils.isActivityFinished(activity))
                return activity;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onSensorUpdate(SensorEvent event) {
        // The AR view is redrawn only when the feature flag is on, AR is available and the Bratania
        // AR mode is active.
        if (( AppConfig2.bEnableBrataniaAR&&
                AppConfig.isAugmentedRealityAvailable()&&
                mARMode==GeoBaseSensorsActivity.ARMode.Bratania )) {
            // The field is read once so a concurrent reset cannot null it between the check and
            // the use.
            AugmentedViewAppInterface augmentedViewAppIntf = mAugmentedViewAppIntf;
            if (augmentedViewAppIntf != null) {
                // only accelerometer and magnetic field changes redraw the AR view
                if ((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                        && augmentedViewAppIntf.mARActive) {
                    View augmentedView = augmentedViewAppIntf.mAugmentedView;
                    if (augmentedView != null && augmentedView.getVisibility() == View.VISIBLE) {
                        // postInvalidate is used because it can be called from a non-UI thread.
                        augmentedViewAppIntf.mAugmentedView.postInvalidate();
                    }
                }
            }
        }
    }

    public final WorkMode     getSurveyModeId() { return mSurveyModeId; }
    private       WorkMode     mSurveyModeId;

    @Override
    public final GeoBaseActivity.CyclicRunnable AllocateMainThreadCyclicRunnable(Handler mainThreadGenericHandler){
        if (AppConfig.isCubeSpEnabled()) {
            String currentCubespType = CubeSpConfig.getInstance().getCubeSpType();
            switch (currentCubespType) {
                case "STD-BYPTS":
                case "STD-BYPTS-NOAB":
                case "STD-ROOFTROLLEY":
                case "STD-BYROWS":
                case "STD-POSINCAZMCHK":
                    return new CubeSpCyclicRunnable(mainThreadGenericHandler);
            }
        }
        return super.AllocateMainThreadCyclicRunnable(mainThreadGenericHandler);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (SurveyModeController.getInstance().getWorkMode() == WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
            //刷新立杆LevelBar
            View v = this.findViewById(R.id.ll_cubesp_levelbar);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                View levelbar = v.findViewById(R.id.cubesp_levelbar);
                if (levelbar != null)
                    levelbar.invalidate();
            }
        }
        // Any exception logs and skips the rest of this tick's UI refresh.
        try {
            LocationReceiver LR = LocationManager.getReceiver();
            boolean hasNewLocation;
            try {
                // The new-location flag is read, and the worker started or notified, under the
                // receiver lock. The lock is released in finally even if start or notify throws.
                LR.lock("HandleLocationUpdate()");
                hasNewLocation = LR.hasNewLocation();
                if(hasNewLocation) {
                    if (!mGNSSStakeoutThread.isStarted && !mGNSSStakeoutThread.isTerminated) {
                        mGNSSStakeoutThread.start();
                    }
                    if (mGNSSStakeoutThread.isStarted && !mGNSSStakeoutThread.isTerminated) {
                        synchronized (mGNSSStakeoutThread){
                            mGNSSStakeoutThread.notify();
                        }
                    }
                }
            } finally {
                //表明这个函数准备进入解锁
                LR.unlock("HandleLocationUpdate()");
            }
            // hasNewLocation was captured under the lock and is reused here after unlocking.
            if (hasNewLocation) {
                if (AppConfig.isCubeSpEnabled() && (SurveyModeController.getInstance().getWorkMode() == WorkMode.WORK_MODE_CUBESP_STAKEOUT)) {
                    if (m_clklst_cubesp_dispmode != null)
                        m_clklst_cubesp_dispmode.update();
                }
            }
            updateContinueShowLayoutGps();
            refreshSurveyUi();
            {
                DrawPanelViewBase drawPanelView = mDrawPanelView;
                if (drawPanelView != null) {
                    try {
                        // Stakeout mode is dispatched only while the device connection is up. A
                        // failure there is logged and the panel is still invalidated.
                        if (LocationManager.getConnection().isConnected()) {
                            drawPanelView.dispatchStakeoutMode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDrawPanelView.invalidate();
                }
            }
            if (AppConfig.hasModule(4)) {
                updateEntityTypeButton(true);
            }
            if (mAltimetricProfile != null && mAltimetricProfile.getVisibility() == View.VISIBLE) {
                mAltimetricProfile.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SimpleCustomDrawView mAltimetricProfile;


    /**
     * Worker that computes the GNSS stakeout result off the UI thread. onUpdate starts it on the
     * first new location and then wakes it once per new fix. Once isTerminated is set it is never
     * started or notified again. A Thread object can only be started once, so stakeout calculation
     * stops for the life of the activity.
     */
    private final GpsStakeCalculateThread mGNSSStakeoutThread = new GpsStakeCalculateThread();
    public final class GpsStakeCalculateThread extends Thread {
        public volatile boolean isStarted = false;
        public volatile boolean isTerminated = false;

        /**
         * isStarted is set only after super.start() returns, so a failed start leaves the flag
         * false.
         */
        @Override
        public final synchronized void start() {
            super.start();
            this.isStarted = true;
        }

        @Override
        public final void run() {
            super.run();

            // Each wake reads the latest position once and handles it. A notify sent while the
            // loop is still inside handleGpsStakeResult is lost, so that fix is skipped and the
            // next one triggers the calculation.
            while (!this.isTerminated) {
                try {
                    synchronized (this) {
                        this.wait();
                    }

                    // The receiver lock is held only while copying the position. This keeps the
                    // calculation itself from blocking onUpdate.
                    LocationReceiver LR = LocationManager.getReceiver();
                    PosData gnssPos = null;
                    try {
                        LR.lock("AsyncGPSStakeCalculateThread");
                        gnssPos =LR.getPosData(null);
                    } finally {
                        LR.unlock("AsyncGPSStakeCalculateThread");
                    }

                    handleGpsStakeResult(gnssPos);

                } catch (InterruptedException e) {
                    // Interruption or any other exception ends the loop for good. No later
                    // location update will revive it.
                    this.isTerminated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.isTerminated = true;
                }
            }
        }
    }

    public final class LocationUiRefresher implements Runnable {
        final Handler genMTHandler = getMainThreadGenericHandler();

        @Override
        public final void run() {
            if (mTopBarContainer != null || getARModeOf(MainSurveyActivity.this) != GeoBaseSensorsActivity.ARMode.Off) {
                // Refresh only if the UI was never updated (negative time) or more than 500 ms
                // have passed. For example, with the last update at 1000 ms, a run at 1400 skips
                // and a run at 2000 refreshes.
                if (mLastUpdateLocationToUITime < 0 || (System.currentTimeMillis() - mLastUpdateLocationToUITime) > 500) {
                    refreshSurveyUi();
                }
            }
            // Reposts itself every 600 ms until the activity is finished.
            if (!ActivityStateUtils.isActivityFinished(MainSurveyActivity.this)) {
                genMTHandler.postDelayed(this, 600);
            }
        }
    };
    /**
     * A solution type of -1 stores nothing and leaves the entity button untouched.
     */
    public final void setProjectPoint(int nSolutionType, int nBaseFrequency) {
        if (nSolutionType == -1) {
            return;
        }
        DataManager.getInstance().setPointSolution(nSolutionType, nBaseFrequency);

        updateEntityTypeButton(false);
    }

    private CubeSpDispModeClicker m_clklst_cubesp_dispmode;

}
