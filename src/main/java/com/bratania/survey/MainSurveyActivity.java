package com.bratania.survey;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bratania.App;
import com.bratania.ConnectionChecks;
import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppConfig2;
import com.bratania.base.DialogUtil;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.PageId;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.cubecore.ts.TSCompensatorActivityLauncher;
import com.bratania.custom.SimpleCustomDrawView;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.gps.GPSDeviceConnectActivity;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.rtk_setting.WorkPatternSetActivity;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.stxspecialprjlib.FixStatus;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.CubeSpParam;
import com.bratania.survey.ViewStatusPanels.base.PanelContent;
import com.bratania.survey.cadinteractions.CADInteractions;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.logic.mainsurveyactivity.LeftContentsPanelLogic;
import com.bratania.survey.mainsurveyactivityclickers.CadElementTapClicker;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpDispModeClicker;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpOtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.RoadsClicker;
import com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClickTarget;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.GnssBarInteractions;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.TpsBarInteractions;
import com.bratania.survey.popups.SurveyPopups;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordManager;
import com.bratania.survey.stakeout.GeologyLineStakeout;
import com.bratania.survey.stakeout.LineStakeout;
import com.bratania.survey.stakeout.PegPointStakeout;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutRefChanger;
import com.bratania.survey.stakeout.road.RoadStakeoutDisplayMode;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import topbar.GnssBarPanelsInstaller;
import topbar.TopTPSBarPanelsInstaller;
import java.lang.ref.WeakReference;

public class MainSurveyActivity extends BaseSurveyActivity
implements View.OnTouchListener, fragment_ptstakeout_modes.PointStakeoutModesListener, SurveyFragmentInteraction.Listener, GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener {

    /**
     * Background worker that computes one stakeout result per wake-up. It does nothing until some
     * code calls notify on this thread object while holding its monitor.
     */
    public final class GpsStakeCalculateThread extends Thread {
        public volatile boolean isStarted = false;
        public volatile boolean isTerminated = false;

        @Override
        public final synchronized void start() {
            super.start();
            isStarted = true;
        }

        @Override
        public final void run() {
            super.run();
            try {

                // isTerminated is read only after a wake-up, so setting it alone does not stop a
                // thread blocked in wait(). It also needs a notify or an interrupt.
                while (!isTerminated) {

                    synchronized (GpsStakeCalculateThread.this) {
                        // A notify or a spurious wake-up each run exactly one calculation.
                        // Notifies sent while a calculation is running are not queued, so several
                        // requests may yield a single result.
                        wait();
                    }

                    {
                        LocationReceiver gpsAccess = LocationManager.getInstance();

                        PosData calcData;
                        // The finally block closes the session even when calculateStake throws.
                        // Both calls must use the same tag string.
                        try {
                            gpsAccess.beginSession("AsyncGPSStakeCalculateThread");
                            calcData = gpsAccess.calculateStake(null);
                        } finally {
                            gpsAccess.endSession("AsyncGPSStakeCalculateThread");
                        }

                        // Runs outside the session, so the result is handled after the location
                        // receiver has been released.
                        handleGpsStakeResult(calcData);
                    }

                }

            } catch (InterruptedException e) {
                // An interrupt while waiting ends the worker for good. Nothing in this class
                // starts it again.
                isTerminated = true;
            } catch (Exception e) {
                // Any other failure, including one from calculateStake or handleGpsStakeResult,
                // also ends the loop. Later notifies then have no effect.
                e.printStackTrace();
                isTerminated = true;
            }
        }
    }

    public enum StakeoutQueryMode {
        ActiveTargetPointOrPointListQuery,
        ActiveOrVirtualTargetPointQuery
    }

    private static final String TAG = "MSAct";

    protected static StaticOptions mStaticOptions;
    private static WeakReference<MainSurveyActivity> mInstance;

    LeftContentsPanelLogic mLeftContentsPanelLogic;
    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
    public TopTPSBarPanelsInstaller mTopTPSBarPanelsInstaller = null;
    public SensorModePopup mSensorModePopup;
    View mTopBarContainer;
    private AcqBarInstaller mAcqBarInstaller = null;
    RelativeLayout mFrameLayout;
    SimpleCustomDrawView mAltimetricProfile;
    protected CADInteractions mCADInteractions;
    private CadElementTapClicker m_clklst_btn_choose_cadelementbytap;
    private SelPtFromCadClicker m_clklst_selptfromcad;
    private RoadsClicker m_clklst_roads;
    private CubeSpOtherButtonsClicker m_clklst_cubesp_otherbtns;
    private CubeSpDispModeClicker m_clklst_cubesp_dispmode;
    protected StartMeasureClicker m_clklst_startmeasure;
    protected OtherButtonsClicker m_clklst_otherbuttons;
    private StartMeasureClickTarget mStartMeasureClickListenerTarget = null;
    protected AugmentedViewAppInterface mAugmentedViewAppIntf = null;

    public static final int unused_REQCODE_A = 1, unused_REQCODE_B = 2, unused_REQCODE_C = 3;
    public static final int REQCODE_SELLAYERELEMENT = 5;
    public static final int REQCODE_RECORDSCREENPT = 6;
    public static final int REQCODE_PTLIBRARY = 10000;
    public static final int REQCODE_SURVEYTOOLS = 100;
    public static final int REQCODE_RECORDPOINT = 9999;
    private static final int REQCODE_SELECTACTIONBYONSELPTLIST = 10002;
    public static final int REQCODE_EXTERNALTIN_LIST = 10004;
    public static final int REQCODE_ENTERGISATTRIBUTESFORNONPOINT = 10003;
    public static final int REQCODE_ENTERZ = 10005;
    public static final int REQCODE_STAKEPTLIST = 10006;
    public static final int REQCODE_ENTERHEADING = 10006;
    public static final int REQCODE_INTERNALTIN_LIST = 10007;
    public static final int REQCODE_ENTERZOFS = 10008;
    public static final int REQCODE_MEASURE_WITH_POPUPACTIVITY = 20000;
    private WorkMode mSurveyModeId = WorkMode.WORK_MODE_NULL;
    private WorkMode mPrevSurveyModeId = WorkMode.WORK_MODE_NULL;

    public static final String strSurveyWorkModeId = "SurveyWorkModeId";
    public static final String strPrevSurveyWorkModeId = "PrevSurveyWorkModeId";
    protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;
    protected RoadStakeoutDisplayMode mRoadStakeoutDisplayMode = RoadStakeoutDisplayMode.Alignment;

    private StakeoutRefChanger mStkoutRefChanger = null;

    private static Bitmap mARBratania_MarkerIcon;
    private static float mARBratania_MarkerIconZeroOfsX, mARBratania_MarkerIconZeroOfsY;
    private boolean m_continue_show_layout_isAbsent = false;
    private LinearLayout m_continue_show_layout;


    /**
     * Returns true only when a TPS is connected and its station is defined. With no TPS connected
     * it returns false without showing anything.
     */
    public static boolean ensureTsStationDefined(final GeoBaseActivity activity) {
        if (!ConnectionChecks.isTpsConnected(false)) return false;
        if (!TPSDataStore.getInstance().isStationDefined()) {
            final String msg =
                AppConfig2.getString(R.string.ts_mustdefinestnfirst1) +
                AppConfig2.getString(R.string.ts_mustdefinestnfirst2);

            // The dialog is asynchronous, so this method returns false before the user answers.
            DialogUtil.showConfirm(activity, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();
                    // On confirm the activity finishes with RESULT_OK and this exit action. The
                    // caller uses it to go on to station definition.
                    i.putExtra("activityExitAction", "fromsurvey:go:ts_def_stn");
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
            }, msg);
            return false;
        }

        return true;
    }

    /**
     * smode is used only in the new-roads mode. Every mode not listed here falls back to the point
     * stakeout manager.
     */
    public static StakeoutManager getStakeoutByMode(StakeoutQueryMode smode) {

        WorkMode surveymode = SurveyModeController.getInstance().getWorkMode();

        switch (surveymode) {
            case WORK_MODE_STAKEOUT_POINT:
                return StakeoutManager.getInstance();
            case WORK_MODE_STAKEOUT_NEWROADS:
                return RoadStakeoutManager.getInstance().query(smode);
            case WORK_MODE_STAKEOUT_GEOLOGYLINE:
                return GeologyLineStakeout.getInstance();
            case WORK_MODE_STAKEOUT_LINE:
                return LineStakeout.getInstance().getStakeout();
            case WORK_MODE_STAKEOUT_PEG_POINT:
                return PegPointStakeout.getInstance();
            default:
                break;
        }

        return StakeoutManager.getInstance();
    }


    /**
     * Sends the CubeSp stakeout tolerances to the special-project driver. The order is
     * auto-position radius, XY, Z, heading, then inclination. Does nothing unless the main work
     * mode is CubeSp stakeout.
     */
    public static void pushCubespStakeoutParams() {
        if (SurveyModeController.getInstance().getMainWorkMode() != WorkMode.WORK_MODE_CUBESP_STAKEOUT)
            return;

        String strCubeSpMode = CubeSpConfig.getInstance().getStakeoutMode();

        switch (strCubeSpMode) {
            case "STD-BYROWS":
            case "STD-BYPTS":
            case "STD-POSINCAZMCHK":
            case "STD-BYPTS-NOAB":
            case "STD-ROOFTROLLEY":
                break;
        }

        double stkTolleranceXY;
        double stkTolleranceZ;
        double stkDirToleranceDeg;
        double stkMaxRadiusForAutoPos;


        ProjectManager pmi = ProjectManager.getInstance();
        // Assumes the active special project is a CubeSpProject. Any other type fails the cast
        // here.
        CubeSpProject cspr = (CubeSpProject) pmi.getSpecialProject(false);
        stkMaxRadiusForAutoPos = cspr.autoMoveMaxDist;
        stkTolleranceXY = cspr.stkTolleranceXY;
        stkTolleranceZ = cspr.stkTolleranceZ;
        stkDirToleranceDeg = cspr.stkDirToleranceDeg;

        int loopcnt = 0;

        // StkMaxRadiusForAutoPos_0 loop
        do {
            double param1 = stkMaxRadiusForAutoPos;
            // Only the first of the six sends passes true for endengage. The five repeats pass
            // false.
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                // The hub and driver are fetched again on every pass. If the hub is inactive or
                // has no driver, that pass is skipped silently.
                if (wp.isActive()) {
                    FixStatus drv = wp.getDriver();
                    if (drv != null) {
                        try {
                            CubeSpParam param = new CubeSpParam();
                            param.paramId = CubeSpParam.ParamId.StkMaxRadiusForAutoPos_0;
                            param.value = param1;
                            drv.sendCommand(wp.buildCommand(param), endengage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SystemClock.sleep(5);
        } while (++loopcnt < 6);


        loopcnt = 0;

        // StkTollXY_1 loop
        do {
            double param1 = stkTolleranceXY;
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                if (wp.isActive()) {
                    FixStatus drv = wp.getDriver();
                    if (drv != null) {
                        try {
                            CubeSpParam param = new CubeSpParam();
                            param.paramId = CubeSpParam.ParamId.StkTollXY_1;
                            param.value = param1;
                            drv.sendCommand(wp.buildCommand(param), endengage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SystemClock.sleep(5);
        } while (++loopcnt < 6);


        loopcnt = 0;

        // StkTollZ_2 loop
        do {
            double param1 = stkTolleranceZ;
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                if (wp.isActive()) {
                    FixStatus drv = wp.getDriver();
                    if (drv != null) {
                        try {
                            CubeSpParam param = new CubeSpParam();
                            param.paramId = CubeSpParam.ParamId.StkTollZ_2;
                            param.value = param1;
                            drv.sendCommand(wp.buildCommand(param), endengage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SystemClock.sleep(5);
        } while (++loopcnt < 6);


        loopcnt = 0;

        // StkTollHeading_3 loop
        do {
            double param1 = stkDirToleranceDeg;
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                if (wp.isActive()) {
                    FixStatus drv = wp.getDriver();
                    if (drv != null) {
                        try {
                            CubeSpParam param = new CubeSpParam();
                            param.paramId = CubeSpParam.ParamId.StkTollHeading_3;
                            param.value = param1;
                            drv.sendCommand(wp.buildCommand(param), endengage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SystemClock.sleep(5);
        } while (++loopcnt < 6);


        loopcnt = 0;

        // StkTollInclination_4 loop
        do {
            ConfigManager2.getInstance();
            // Unlike the project tolerances read above, inclination comes from the current Cube
            // settings and is read again on each pass.
            double param1 = CubeConfigSettings.getInstance().getInclination();
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                if (wp.isActive()) {
                    FixStatus drv = wp.getDriver();
                    if (drv != null) {
                        try {
                            CubeSpParam param = new CubeSpParam();
                            param.paramId = CubeSpParam.ParamId.StkTollInclination_4;
                            param.value = param1;
                            drv.sendCommand(wp.buildCommand(param), endengage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            SystemClock.sleep(5);
        } while (++loopcnt < 6);
    }

    /**
     * Holds the activity through a weak reference, so the top bar does not keep a finished
     * activity alive. Every handler first checks that it is non-null and not destroyed.
     */
    protected final GnssBarInteractions.Listener gnnstopbarintf = new GnssBarInteractions.Listener() {
        final WeakReference<MainSurveyActivity> mActivity = new WeakReference<>(MainSurveyActivity.this);

        @Override
        public void onExit() {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            mActivity.get().finish();
        }

        @Override
        public boolean isConnectedToDevice() {
            return mActivity.get() != null && !mActivity.get().isDestroyed() && ActivityWithTopDeviceBar.isDeviceConnected(mActivity.get());
        }

        @Override
        public void onOpenSensorConfig() {
            GeoBaseActivity geoBaseActivity = mActivity.get();
            if (geoBaseActivity == null || geoBaseActivity.isDestroyed())
                return;

            Intent i = new Intent(geoBaseActivity, SensorConfigActivity.class);
            geoBaseActivity.startActivity(i);
        }

        @Override
        public void onOpenCanConnect() {
            GeoBaseActivity geoBaseActivity = mActivity.get();
            if (geoBaseActivity == null || geoBaseActivity.isDestroyed())
                return;

            Intent i = new Intent(geoBaseActivity, CANDeviceConnectActivity.class);
            startActivity(i);
        }

        @Override
        public void onOpenGpsState() {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            Intent openGpsState_intent = new Intent();
            openGpsState_intent.setClass(mActivity.get(), GPSStateActivity.class);
            startActivity(openGpsState_intent);
        }

        @Override
        public void onShowPopup(View v) {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            SurveyPopups.create(mActivity.get()).show(v, null);
        }

        @Override
        public void onShowSensorPopup(View v) {
            if (mActivity.get() == null || mActivity.get().isDestroyed() || mActivity.get().mSensorModePopup == null)
                return;

            ((BasePopup) mActivity.get().mSensorModePopup).show(v, null);
        }

        @Override
        public void onShowRecordDetails() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return;

            DeviceType devtype = App.getInstance().getDeviceType();
            WorkMode mode = SurveyModeController.getInstance().getWorkMode();
            PointRecordMode ptrectype;

            // Only GPS and TPS device types open record settings. Any other type does nothing.
            switch (devtype) {
                case GPS:
                    ptrectype = RecordManager.getInstance().getRecorder(mode).getPointRecordMode();
                    ActivityWithTopDeviceBar.openRecordSettings(activity, devtype, mode, ptrectype, null);
                    break;
                case TPS:
                    ptrectype = TpsRecordManager.getRecorder(mode).getPointRecordMode();
                    ActivityWithTopDeviceBar.openRecordSettings(activity, devtype, mode, ptrectype, null);
                    break;
            }
        }

        @Override
        public void onOpenWorkPattern() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return;

            // Avoids stacking a second work-pattern screen on top of itself.
            if (activity instanceof WorkPatternSetActivity)
                return;

            activity.startActivity(new Intent(activity, WorkPatternSetActivity.class));
        }

        @Override
        public TriState onMenuButtonState(PanelContent panelContent) {
            // Only the menu button reports True. Every other panel is left NotSet.
            return panelContent == PanelContent.ctMenuBtn ? TriState.True : TriState.NotSet;
        }

        @Override
        public boolean onConnectTps() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return false;

            // When no TPS is connected, this only opens the connect screen. Otherwise it switches
            // the device type to TPS, reapplies this activity's work mode and refreshes the device
            // selection. It returns true in both cases.
            if (!ConnectionChecks.isTpsConnected(true)) {
                activity.startActivity(new Intent(activity, TPSDeviceConnectActivity.class));
            } else {
                App.getInstance().setDeviceType(DeviceType.TPS);
                SurveyModeController.getInstance().setWorkMode(getSurveyModeId(MainSurveyActivity.this));
                mActivity.get().applySurveyDeviceSelection(false);
            }
            return true;
        }
    };


    protected final TpsBarInteractions.Listener tpstopbarintf = new TpsBarInteractions.Listener() {
        final WeakReference<MainSurveyActivity> mActivity = new WeakReference<>(MainSurveyActivity.this);

        @Override
        public void onClose() {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            mActivity.get().finish();
        }

        @Override
        public void onStartTsStation() {
            // Does not check the activity. It only starts the TS driver when it is not already
            // running.
            if (!TSDriverManager.getInstance().isRunning())
                TSDriverManager.getInstance().setRunning(true);
        }

        @Override
        public void onNoAction() {
            // nothing to do
        }

        @Override
        public void onOpenControlPanel(PageId idofpagetoactivate, PageId idofsubpagetoactivate) {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            MainSurveyActivity activity = (MainSurveyActivity) mActivity.get();

            // Without a TPS connection the control panel is not opened, and no message is shown.
            if (!ConnectionChecks.isTpsConnected(false))
                return;

            Intent i = new Intent(activity, TSControlPanelActivity.class);

            // Page ids travel as ints. The receiving activity must read the same extra keys.
            i.putExtra("idofpagetoactivate", idofpagetoactivate.asInt());
            i.putExtra("idofsubpagetoactivate", idofsubpagetoactivate.asInt());

            activity.startActivity(i);
        }

        @Override
        public void onShowCompensator() {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            TSCompensatorActivityLauncher.Show();
        }

        // This callback moves toward GNSS, not TPS. Without a GPS connection it opens the GPS
        // connect screen. Otherwise it switches the device type to GPS, reapplies the work mode
        // and refreshes the device selection.
        @Override
        public boolean onTpsConnect() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return false;

            if (!ConnectionChecks.isGpsConnected(true)) {
                activity.startActivity(new Intent(activity, GPSDeviceConnectActivity.class));
            } else {
                App.getInstance().setDeviceType(DeviceType.GPS);
                SurveyModeController.getInstance().setWorkMode(getSurveyModeId(MainSurveyActivity.this));
                mActivity.get().applySurveyDeviceSelection(false);
            }
            return true;
        }

        @Override
        public TriState onPanelState(PanelContent panelContent) {
            return panelContent == PanelContent.ctMenuBtn ? TriState.True : TriState.NotSet;
        }
    };


    /**
     * Looks the level bar up on every run. If the current layout has no such view, nothing
     * happens.
     */
    private final Runnable mInvalidateLevelBarRunnable = new Runnable() {
        public void run() {
            View v = findViewById(R.id.cubesp_levelbar);
            if (v != null) v.invalidate();
        }
    };

    private final PosData mGpsPosData = new PosData();

    /**
     * Created with the activity but not started here. start() may be called only once per
     * instance.
     */
    private final GpsStakeCalculateThread mGNSSStakeoutThread = new GpsStakeCalculateThread();


    /**
     * Reads the field directly, so p must not be null.
     */
    public static WorkMode getSurveyModeId(MainSurveyActivity p) {
        return p.mSurveyModeId;
    }

}
