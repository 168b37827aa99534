/*
 * Drives the main survey and stakeout screen. It turns the chosen work mode (mSurveyModeId) and
 * survey device, a GNSS receiver or a total station, into a button layout, and keeps the map,
 * panels and top bars current from location, device and EventBus events. It routes key presses,
 * clicks and activity results to point recording and stakeout. A GpsStakeCalculateThread is woken
 * from onUpdate when the receiver has a new fix and passes the position to SurveyController. After
 * a display-mode or device change, the layout passes (setSurveyWorkMode for GNSS, setSurveyMode
 * for a total station) must run again.
 */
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
import com.bratania.cube.MenuType;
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import com.bratania.base.AppConfig;
import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.StakeoutPointLoader;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxrefsys.common.CoordConversionResult;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.stakeout.StakeoutPoint;
import java.util.ArrayList;
import android.view.ViewGroup;
import com.bratania.base.DrawOptionSet;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.SettingsStore;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.survey.logic.mainsurveyactivity.SurveyLogicHelper;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.stakeout.PegStakeout;
import com.bratania.survey.stakeout.StakeoutController;
import com.bratania.survey.stakeout.road.RoadSectionType;
import naming.NameUtils;
import android.os.Bundle;
import android.widget.ImageButton;
import com.bratania.base.BaseStaticOptions;
import com.bratania.custom.maps.MapMode;
import com.bratania.stxspecialprjlib.AzimuthMessage;
import com.bratania.stxspecialprjlib.ReceivedPacket;
import com.bratania.stxspecialprjlib.cubesp.CubeSpPacket;
import com.bratania.stxspecialprjlib.cubesp.LevelBarData;
import com.bratania.survey.cubesp.CubeSpCommands;
import com.bratania.survey.cubesp.LevelBarCalc;
import com.bratania.survey.stakeout.StakeoutTarget;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import com.bratania.base.BaseBarFragment;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.StaticOptions;
import com.bratania.cube.config.SurveyDeviceSelectorEnum;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CadEditor;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.stxarkit.ArTargetManager;
import com.bratania.survey.compass.SimpleCompass;
import com.bratania.survey.gps.sensor.GpsSensorChecker;
import com.bratania.survey.stakeout.StakeoutRegistry;
import imu.GpsStatus;
import java.util.Locale;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.bratania.cube.config.DataLinkConfig;
import com.bratania.cube.config.SensorMode;
import com.bratania.device.data.ts.TSConnectionType;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.location.LocationSensorManager;
import com.bratania.device.location.LocationSensorType;
import com.bratania.project.cubesp.CubeSpAlignmentProject;
import com.bratania.project.cubesp.HeightStakeoutMode;
import com.bratania.project.data.AlignmentType;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.ProjectData;
import com.bratania.stxgnsscore.GnssSettings;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.record.PointRecordData;
import com.bratania.survey.record.TpsRecordImpl;
import com.bratania.survey.stakeout.StakeoutLineManager;
import compass.CompassState;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import com.bratania.CAD.ActivityNewCAD;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.mapview.MapViewManager;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.mainsurveyactivityclickers.AcquisitionClicker;
import com.bratania.survey.mainsurveyactivityclickers.CloseProcessClicker;
import com.bratania.survey.mainsurveyactivityclickers.CompassClicker;
import com.bratania.survey.mainsurveyactivityclickers.MeasureAreaClicker;
import com.bratania.survey.mainsurveyactivityclickers.PointListClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakeSideClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakedOutListClicker;
import com.bratania.survey.mainsurveyactivityclickers.StakeoutModeClicker;
import com.bratania.survey.mainsurveyactivityclickers.StopMeasureClicker;
import com.bratania.survey.mainsurveyactivityclickers.TrianglePointListClicker;
import com.bratania.survey.mainsurveyactivityclickers.TsAimToPointClicker;
import com.bratania.survey.mainsurveyactivityclickers.TsAimToRoverClicker;
import com.bratania.survey.tps.uvccamera.CameraPermissionHandler;
import com.bratania.survey.triangle.TrianglePopupCancelListener;
import com.bratania.survey.triangle.TrianglePopupTask;
import java.util.Objects;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cubeaprjmgr.config.ProjectManagerConfig;
import com.bratania.project.FormatUtils;
import com.bratania.stxroadlib.swig.TRoadCrossSection;
import com.bratania.survey.stakeout.GeologyLineManager;
import com.bratania.survey.stakeout.StakeoutLineAddPegActivity;
import com.bratania.survey.stakeout.StakeoutPoint2;
import com.bratania.survey.stakeout.road.RoadStakeoutState;
import db.AugmentedView;
import java.util.List;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.MapSettings;
import com.bratania.device.data.ts.events.TpsDataEvent;
import com.bratania.device.geoparse.SensorModel;
import com.bratania.device.io.DeviceIo;
import com.bratania.project.ActiveProject;
import com.bratania.survey.record.GpsRecordImpl;
import com.bratania.survey.record.RecordMode;
import activities.ActivityChecker;
import tscamera.CameraUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import screen.ScreenUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.bratania.RecordKeyHelper;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.bounds.MapBounds;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.Old_ProjectDataViewActivity;
import com.bratania.setting.ShortcutKeysConfigActivity;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.survey.stakeout.CubeSpStakeoutManager;
import com.bratania.survey.stakeout.StakeoutTargetInfo;
import com.bratania.survey.triangle.TriangleSurveyHelper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.bratania.base.cubesp.MachineStatus;
import com.bratania.cube.config.StakeoutReferenceTypeEnum;
import com.bratania.cubebasedefs.ui.RelaySource;
import com.bratania.cubebasedefs.ui.RelayTarget;
import com.bratania.cubeminicad.CadSnapshotHolder;
import com.bratania.device.activity.radiodetection.RadioDetectionHelper;
import com.bratania.device.activity.radiodetection.RadioDetectionStatus;
import com.bratania.device.activity.radiodetection.events.RadioDetectionEvent;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.event.ConfigCategory;
import com.bratania.device.event.ConfigChangedEvent;
import com.bratania.device.event.DeviceStateEvent;
import com.bratania.gis.ui.GisAttributesOptions;
import com.bratania.project.data.ProjectDataSource;
import com.bratania.stxspecialprjlib.SpecialProjectAlarmEvent;
import com.bratania.stxspecialprjlib.SpecialProjectEvent;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.survey.mainsurveyactivityclickers.ResultClickHandler;
import com.bratania.survey.stakeout.StakeoutManagerAccessor;
import com.bratania.survey.stakeout.StakeoutManagerProvider;
import com.bratania.survey.stakeout.StakeoutPointRecorder;
import com.bratania.survey.stakeout.StakeoutReferenceResolver;
import gisattributes.GisAttributesSaver;
import paramstore.ParamStore;

/**
 * Implements the two recording listener interfaces, which lets recordPoint and storePointRecord
 * set this screen as the record's mPointStoredListener. onTouch serves as the
 * View.OnTouchListener, and the stakeout modes listener and IMU popup listener are answered by
 * methods of this class or its base.
 */
public class MainSurveyActivity extends BaseSurveyActivity implements
		View.OnTouchListener,
		PointStakeoutModesListener,
		IMUPopup.IMUPopupListener,
		GpsRecord.SurveyRecordListener,
		TpsRecord.SurveyRecordListener {

    /**
     * Worker that keeps stakeout computation off the main thread. It sleeps on its own monitor;
     * once onUpdate notifies it, it copies the latest position under the receiver's lock and hands
     * it to handleGpsStakeResult. It is started at most once. After isTerminated is set by finish,
     * onDestroy, an interrupt or an unexpected exception, onUpdate neither restarts it nor wakes
     * it, because a Thread object cannot be started a second time.
     */
    public final class GpsStakeCalculateThread extends Thread {
        /**
         * Set right after super.start(). It is volatile so that onUpdate on the main thread sees
         * the change and does not call start again, which would throw IllegalThreadStateException.
         */
        public volatile boolean isStarted = false;
        /**
         * Loop exit flag, written from other threads and read by this loop, hence volatile.
         * Setting it alone does not wake a thread blocked in wait(), which is why finish and
         * onDestroy also interrupt the thread.
         */
        public volatile boolean isTerminated = false;

        @Override
        public final synchronized void start() {
            // super.start() runs before the flag is set. The method is synchronized on the thread
            // object, the same monitor onUpdate takes before calling notify.
            super.start();
            this.isStarted = true;
        }

        @Override
        public final void run() {
            // No Runnable was given to this thread, so Thread.run does nothing here; the real work
            // is the loop below.
            super.run();

            while (!this.isTerminated) {
                try {
                    synchronized (this) {
                        // Blocks until onUpdate calls notify. A notify sent while the loop is
                        // still busy with the previous position finds no waiter and is not
                        // remembered, so there is one computation per wake-up rather than one per
                        // fix.
                        this.wait();
                    }

                    // The receiver is fetched on each pass, so a receiver replaced between fixes
                    // is picked up on the next wake-up.
                    LocationReceiver LR = LocationManager.getReceiver();
                    PosData gnssPos = null;
                    try {
                        // getPosData runs between lock and unlock, and unlock sits in finally. A
                        // read that throws therefore still frees the receiver, which the main
                        // thread also locks in onUpdate and elsewhere.
                        LR.lock("AsyncGPSStakeCalculateThread");
                        gnssPos =LR.getPosData(null);
                    } finally {
                        LR.unlock("AsyncGPSStakeCalculateThread");
                    }

                    // Runs on this worker thread, not on the UI thread. handleGpsStakeResult
                    // guards its own failures, so an exception there does not end this loop.
                    handleGpsStakeResult(gnssPos);

                } catch (InterruptedException e) {
                    // The interrupt from finish or onDestroy arrives here while the thread waits,
                    // and it ends the loop.
                    this.isTerminated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure also ends the worker for good. Later fixes then no longer
                    // reach handleGpsStakeResult through this thread.
                    this.isTerminated = true;
                }
            }
        }
    }

    /**
     * Passed to getStakeoutByMode. Of the work modes there, only road stakeout forwards it, to
     * RoadStakeoutManager.query, to choose between the active target or point list and an active
     * or virtual target point.
     */
    public enum StakeoutQueryMode {
        ActiveTargetPointOrPointListQuery,
        ActiveOrVirtualTargetPointQuery
    }

    /** Which stakeout targets a road painter asks for (the same choices as StakeoutQueryMode). */
    public enum TargetQuery {
        ActiveTargetPointOrPointListQuery,
        ActiveOrVirtualTargetPointQuery
    }

    private static final String TAG = "MSAct";

    /**
     * Static, so InitStaticOptions creates one options object per process and every instance of
     * this screen shares it. GetStaticOptions returns it; isMapModeOn,
     * isCurrentActivityOptionEnabled and refreshSurveyUi read keyed values from it.
     */
    protected static BaseStaticOptions mStaticOptions;
    /**
     * Weak reference set in onCreate and cleared in onDestroy. getActiveInstance hands it out only
     * while the activity is not finished, so static helpers do not keep a destroyed screen alive.
     */
    private static WeakReference<MainSurveyActivity> mInstance;

    /**
     * Created in InitUIEx only when the layout has a left_contents_panel. It stays null otherwise,
     * which is why onResume checks it before refreshing.
     */
    LeftContentsPanelLogic mLeftContentsPanelLogic;
    /**
     * One top bar installer per device type. applySurveyDeviceSelection installs the bar of the
     * device in use and uninstalls the other; refreshSurveyUi and the config event refresh
     * whichever exist.
     */
    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
    public TopTPSBarPanelsInstaller mTopTPSBarPanelsInstaller = null;
    /**
     * Built in onCreate with one item per sensor mode the receiver reports. The GNSS bar's
     * onShowSensorPopup shows it and ignores the tap while it is still null.
     */
    public SensorModePopup mSensorModePopup;
    /**
     * Looked up in InitUIEx. When it is null and AR is off, LocationUiRefresher skips its refresh
     * but keeps polling.
     */
    View mTopBarContainer;
    /**
     * Holds the acquisition bar panel for each work mode. getCurrentPanel and the typed panel
     * getters ask it for the panel of mSurveyModeId; getNamedListener hands it out by name.
     */
    private AcqBarInstaller mAcqBarInstaller = null;
    RelativeLayout mFrameLayout;
    /**
     * Height profile view. refreshSurveyLayout decides its visibility and custom drawer, and
     * onUpdate redraws it while it is visible.
     */
    SimpleCustomDrawView mAltimetricProfile;
    protected CADInteractions mCADInteractions;
    /**
     * Clickers kept as fields so that resetClickers, onUpdate, OnReceivePacket and the radio
     * detection handler can reach them later. bindClickListeners creates them. The CubeSP ones
     * exist only when the screen starts in a CubeSP work mode, and m_clklst_roads only in
     * developer mode with level 6, so each may stay null.
     */
    private CadElementTapClicker m_clklst_btn_choose_cadelementbytap;
    private SelPtFromCadClicker m_clklst_selptfromcad;
    private RoadsClicker m_clklst_roads;
    private CubeSpOtherButtonsClicker m_clklst_cubesp_otherbtns;
    private CubeSpDispModeClicker m_clklst_cubesp_dispmode;
    protected StartMeasureClicker m_clklst_startmeasure;
    protected OtherButtonsClicker m_clklst_otherbuttons;
    /**
     * Created lazily by getStartMeasureClickTarget. The start, no-store, stop and close clickers
     * all share it.
     */
    private StartMeasureClickTarget mStartMeasureClickListenerTarget = null;
    /**
     * Created in onCreate only when AR is enabled, AR is supported and mARMode already holds the
     * AR mode tested there; it is null otherwise.
     */
    protected AugmentedViewAppInterface mAugmentedViewAppIntf = null;

    public static final int unused_REQCODE_A = 1, unused_REQCODE_B = 2, unused_REQCODE_C = 3;
    /**
     * Request codes for activity results. The literals 5, 6, 100, 9999, 10002 and 10003 used in
     * startActivityForResultWithHandler and relay_onActivityResult match these constants. Request
     * codes 1 and 3 handled there come from the peg button in onClick instead.
     */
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
    /**
     * Work mode this screen shows. onCreate reads it from the SurveyWorkModeId extra, turning
     * WORK_MODE_NULL into WORK_MODE_SURVEY; setSurveyWorkMode and setSurveyMode overwrite it.
     * Layout, panel lookup and click binding all switch on it.
     */
    private WorkMode mSurveyModeId = WorkMode.WORK_MODE_NULL;
    /**
     * Comes from the PrevSurveyWorkModeId extra. finish hands it back to SurveyController when it
     * is not WORK_MODE_NULL and the controller has no return mode.
     */
    private WorkMode mPrevSurveyModeId = WorkMode.WORK_MODE_NULL;

    /**
     * Intent extra keys. onCreate and startSelectLayersForPegPoint spell the same strings as
     * literals, so renaming one side breaks the handover.
     */
    public static final String strSurveyWorkModeId = "SurveyWorkModeId";
    public static final String strPrevSurveyWorkModeId = "PrevSurveyWorkModeId";
    /**
     * Starting display modes. A road mode other than Alignment hides the background map in
     * applySurveyDeviceSelection. The point mode decides the demo control button, whether AR
     * stakeout is active, and, with a demo GNSS link in BigDirArrow, the background map as well.
     */
    protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;
    protected RoadStakeoutDisplayMode mRoadStakeoutDisplayMode = RoadStakeoutDisplayMode.Alignment;

    /**
     * Created on first use by getStakeoutRefChanger and kept for the activity's life.
     */
    private StakeoutRefChanger mStkoutRefChanger = null;

    /**
     * Marker bitmap for AR targets, loaded once by updateAugmentedReality and kept in static
     * fields for the life of the process. The two offsets below move each marker so that its
     * bottom centre sits on the target; for a 40 x 60 bitmap they are -20 and -60.
     */
    private static Bitmap mARBratania_MarkerIcon;
    private static float mARBratania_MarkerIconZeroOfsX, mARBratania_MarkerIconZeroOfsY;
    /**
     * Set once the continue_show_layout lookup has failed. updateContinueShowLayoutGps runs on
     * every onUpdate, and this flag stops it from repeating findViewById each time.
     */
    private boolean m_continue_show_layout_isAbsent = false;
    private LinearLayout m_continue_show_layout;


    /**
     * Precondition for total-station recording. With no station connected it returns false without
     * a message, since false is passed to isTpsConnected. With a station connected but no station
     * setup defined, it shows a confirm dialog and returns false at once. Confirming ends this
     * activity with RESULT_OK and an activityExitAction extra for whoever started it. It returns
     * true only when connected and defined.
     */
    public static boolean ensureTsStationDefined(final GeoBaseActivity activity) {
        if (!ConnectionChecks.isTpsConnected(false)) return false;
        if (!TPSDataStore.getInstance().isStationDefined()) {
            final String msg =
                AppConfig2.getString(R.string.ts_mustdefinestnfirst1) +
                AppConfig2.getString(R.string.ts_mustdefinestnfirst2);

            DialogUtil.showConfirm(activity, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();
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
     * Picks the stakeout manager for SurveyModeController's current work mode, not for
     * mSurveyModeId. Point stakeout and every mode not listed fall back to
     * StakeoutManager.getInstance(); only road stakeout looks at smode.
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
     * Sends the project's stakeout tolerances to the special-project driver, and does nothing
     * unless the main work mode is CubeSP stakeout. The special project is cast to CubeSpProject,
     * so a project of another type throws ClassCastException; onCreate catches and logs that.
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


        // The project's autoMoveMaxDist is the value sent as StkMaxRadiusForAutoPos_0.
        ProjectManager pmi = ProjectManager.getInstance();
        CubeSpProject cspr = (CubeSpProject) pmi.getSpecialProject(false);
        stkMaxRadiusForAutoPos = cspr.autoMoveMaxDist;
        stkTolleranceXY = cspr.stkTolleranceXY;
        stkTolleranceZ = cspr.stkTolleranceZ;
        stkDirToleranceDeg = cspr.stkDirToleranceDeg;

        // Each of the five parameters is sent six times, 5 ms apart, in the fixed order radius,
        // XY, Z, heading and inclination. Only the first send of each parameter passes true as the
        // second argument of sendCommand. The sleeps alone block the calling thread for 5 x 6 x 5
        // ms = 150 ms.
        int loopcnt = 0;

        // StkMaxRadiusForAutoPos_0 loop
        do {
            double param1 = stkMaxRadiusForAutoPos;
            boolean endengage = (loopcnt == 0);
            {
                SpecialProjectHub wp = SpecialProjectHub.getInstance();
                // The hub and its driver are looked up again on every pass, so a driver that
                // appears mid-sequence is used from then on. When the hub is inactive or has no
                // driver, the pass only sleeps.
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
            // Unlike the other four, the inclination tolerance comes from CubeConfigSettings
            // rather than from the project, and it is read again on every pass.
            ConfigManager2.getInstance();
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
     * Callbacks from the GNSS top bar. Each one reads the weak reference again and returns quietly
     * when the activity is gone or destroyed, so a bar that outlives the screen cannot act on it.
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
            // Counts as connected only while the activity is alive and the base class reports a
            // device connection for it.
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
            // The popup is built late in onCreate. Before that the field is null and the tap is
            // ignored.
            if (mActivity.get() == null || mActivity.get().isDestroyed() || mActivity.get().mSensorModePopup == null)
                return;

            ((BasePopup) mActivity.get().mSensorModePopup).show(v, null);
        }

        @Override
        public void onShowRecordDetails() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return;

            // Opens the record settings with the current point record mode of the recorder for the
            // device in use: RecordManager for GPS, TpsRecordManager for TPS. Other device types
            // do nothing.
            DeviceType devtype = App.getInstance().getDeviceType();
            WorkMode mode = SurveyModeController.getInstance().getWorkMode();
            PointRecordMode ptrectype;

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

            if (activity instanceof WorkPatternSetActivity)
                return;

            activity.startActivity(new Intent(activity, WorkPatternSetActivity.class));
        }

        @Override
        public TriState onMenuButtonState(PanelContent panelContent) {
            // Only the menu button is reported as on; every other panel gets NotSet.
            return panelContent == PanelContent.ctMenuBtn ? TriState.True : TriState.NotSet;
        }

        // Returns true whenever the activity is alive. Without a connected total station it opens
        // the TPS connect screen. With one, it switches the app's device type to TPS, pushes this
        // screen's work mode to SurveyModeController and rebuilds the bars through
        // applySurveyDeviceSelection.
        @Override
        public boolean onConnectTps() {
            GeoBaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroyed())
                return false;

            if (!ConnectionChecks.isTpsConnected(true)) {
                activity.startActivity(new Intent(activity, TPSDeviceConnectActivity.class));
            } else {
                // The device type is set first because refreshSurveyLayout, reached through
                // applySurveyDeviceSelection, reads it to choose which device controls to show.
                App.getInstance().setDeviceType(DeviceType.TPS);
                SurveyModeController.getInstance().setWorkMode(getSurveyModeId(MainSurveyActivity.this));
                mActivity.get().applySurveyDeviceSelection(false);
            }
            return true;
        }
    };


    /**
     * Callbacks from the total-station top bar. They use the same weak-reference guard as the GNSS
     * bar, except onStartTsStation and onNoAction, which do not touch the activity.
     */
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
            // Starts the total-station driver only if it is not already running; calling it twice
            // is harmless.
            if (!TSDriverManager.getInstance().isRunning())
                TSDriverManager.getInstance().setRunning(true);
        }

        @Override
        public void onNoAction() {
            // nothing to do
        }

        @Override
        public void onOpenControlPanel(MenuType idofpagetoactivate, MenuType idofsubpagetoactivate) {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            MainSurveyActivity activity = (MainSurveyActivity) mActivity.get();

            // The control panel opens only with a connected total station, checked quietly. The
            // two menu ids travel as ints under the extras idofpagetoactivate and
            // idofsubpagetoactivate.
            if (!ConnectionChecks.isTpsConnected(false))
                return;

            Intent i = new Intent(activity, TSControlPanelActivity.class);

            i.putExtra("idofpagetoactivate", idofpagetoactivate.asInt());
            i.putExtra("idofsubpagetoactivate", idofsubpagetoactivate.asInt());

            activity.startActivity(i);
        }

        @Override
        public void onShowCompensator() {
            if (mActivity.get() == null || mActivity.get().isDestroyed())
                return;

            // The compensator screen opens through the launcher's static Show(), not through this
            // activity's startActivity.
            TSCompensatorActivityLauncher.Show();
        }

        // Despite its name, this switches to the GNSS receiver. Without a connected receiver it
        // opens the GPS connect screen; otherwise it sets the device type to GPS, pushes the work
        // mode and rebuilds the bars. It returns false only when the activity is gone.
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
     * Redraws the level bar on the main thread. OnReceivePacket removes any pending copy before
     * posting a new one, so a burst of packets leaves at most one redraw queued.
     */
    private final Runnable mInvalidateLevelBarRunnable = new Runnable() {
        public void run() {
            View v = findViewById(R.id.cubesp_levelbar);
            if (v != null) v.invalidate();
        }
    };

    /**
     * Scratch position shared by CubeSP_HandleEmergencies and PerformPeriodicRefresh. It is filled
     * while the location receiver is locked and read afterwards without the lock.
     */
    private final PosData mGpsPosData = new PosData();

    /**
     * Created with the activity but started lazily by onUpdate on the first new location.
     */
    private final GpsStakeCalculateThread mGNSSStakeoutThread = new GpsStakeCalculateThread();


    public static WorkMode getSurveyModeId(MainSurveyActivity p) {
        return p.mSurveyModeId;
    }

    /**
     * Loads the point described by an intent into the stakeout manager of the current work mode.
     * Extras are int_ptorigin (default: point table), lng_point_id (default -1) and str_point_name
     * (null read as empty). With quick_query_ the point is only selected by name; otherwise
     * StakeoutPointLoader reloads a point list around the id. It returns quietly when there is no
     * manager or no map converter.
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
        // The flow mode handed to the loader becomes CubeSP stakeout only when CubeSP is enabled
        // and its type is one of the five listed codes. Otherwise it stays point stakeout.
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
                // A point-table point needs both a non-negative id and a non-empty name. With
                // either missing nothing is loaded, and the stakeout panel refresh at the end of
                // this branch is skipped too.
                if (nPoitId >= 0 && !strPtName.isEmpty()) {
                    boolean isExsited = false;
                    if (quick_query_) {
                        isExsited = stakeoutManager.selectPointByName(strPtName, mapScreenConvert);
                    } else {
                        DbConnection pjDb = DataManager.getInstance().getProjectDb();
                        // Without an open project database an empty list is passed to the loader.
                        // The point list otherwise comes from queryPoints called with 0 and 100.
                        ArrayList<RecordPoint> PntList = (pjDb != null) ? ProjectSqlQuery.queryPoints(pjDb, null, 0, 100) : new ArrayList<RecordPoint>();
                        isExsited = StakeoutPointLoader.loadStakeoutPoints(activity, stakeoutManager, false, PntList, nPoitId, mapScreenConvert, nFlowWorkMode, nSurveyMode);
                    }
                    // Fallback when the point was not found in the loaded set. The point is read
                    // by id, added as a new StakeoutPoint with id -1, and the same selection step
                    // (by name, or through the loader) is tried again.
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
                                // BLH coordinates are used only for non-survey points stored as
                                // GPS coordinates with at least one of latitude, longitude and
                                // height non-zero. A point at exactly 0, 0, 0 falls back to its
                                // stored local xyh.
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
                    // Refreshes the stakeout panel without forcing a child detach, whether or not
                    // a point was found.
                    activity.setStakeoutPanelFlag(false);
                }
                break;
            }
            case poDXFLayer:
            case poSHPLayer: {
                // Layer points carry their coordinates in the intent because they are not in the
                // point table; for them only the id must be non-negative, and the name may be
                // empty.
                if (nPoitId >= 0) {
                    double dblNorth = intent.getDoubleExtra("dbl_point_north", 0.0);
                    double dblEast = intent.getDoubleExtra("dbl_point_east", 0.0);
                    double dblElev = intent.getDoubleExtra("dbl_point_orthoelev", 0.0);
                    LayerPoint ptRecord = new LayerPoint();
                    ptRecord.setName(strPtName);
                    // The code id DXF or SHP marks the source layer. The point is typed as a local
                    // input point with the fixed id 99999, which the non-quick path passes to the
                    // loader as the id to look for.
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
                    ptRecord.setId(99999L);
                    if (quick_query_) {
                        // The quick path replaces the whole stakeout list with this one point
                        // before selecting it by name.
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
            case poRoadsStationPts: {
                // For road stations the long id is narrowed to int and passed to selectRoadStation
                // with the map converter.
                stakeoutManager.selectRoadStation((int)nPoitId, mapScreenConvert);
                break;
            }
        }
    }

    public static GeoBaseSensorsActivity.ARMode getARModeOf(MainSurveyActivity activity) {
        return activity.mARMode;
    }
    /**
     * Returns the screen whose onCreate ran last, or null when there is none, it has been
     * collected, or it is finishing. An exception from the state check also yields null.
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

    /** Same as {@link #getActiveInstance()}. */
    public static MainSurveyActivity getInstance() {
        return getActiveInstance();
    }

    /**
     * True when a survey can start with the device in use: a connected GNSS receiver, or a
     * connected total station with its station defined (else the user is told, see
     * {@link #ensureTsStationDefined(GeoBaseActivity)}).
     */
    public static boolean canStartSurvey(final GeoBaseActivity activity) {
        if (App.getInstance().getDeviceType() == DeviceType.GPS)
            return ConnectionChecks.isGpsConnected(true);
        if (!ConnectionChecks.isTpsConnected(true))
            return false;
        return ensureTsStationDefined(activity);
    }

    @Override
    public final void onSensorUpdate(SensorEvent event) {
        // The AR view is redrawn only when the feature flag is on, AR is available and the Bratania
        // AR mode is active.
        if (( AppConfig2.bEnableBrataniaAR&&
                AppConfig.isAugmentedRealityAvailable()&&
                mARMode==GeoBaseSensorsActivity.ARMode.Bratania )) {
            // The field is copied to a local, so the null check and the use below test the same
            // interface object.
            AugmentedViewAppInterface augmentedViewAppIntf = mAugmentedViewAppIntf;
            if (augmentedViewAppIntf != null) {
                // only accelerometer and magnetic field changes redraw the AR view
                if ((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                        && augmentedViewAppIntf.mARActive) {
                    View augmentedView = augmentedViewAppIntf.mAugmentedView;
                    if (augmentedView != null && augmentedView.getVisibility() == View.VISIBLE) {
                        // postInvalidate rather than invalidate, so the redraw request is valid
                        // even if a sensor callback arrives off the main thread.
                        augmentedViewAppIntf.mAugmentedView.postInvalidate();
                    }
                }
            }
        }
    }

    public final WorkMode     getSurveyModeId() { return mSurveyModeId; }

    /**
     * With CubeSP enabled and one of the five known CubeSP types, the main-thread cycle is the 250
     * ms CubeSpCyclicRunnable, which also updates the machine-status icon. Any other configuration
     * gets the base class runnable.
     */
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

    /**
     * Per-update work on the main thread, in this order: redraw the CubeSP level bar when visible,
     * wake the stakeout worker if the receiver has a new fix, update the CubeSP display mode,
     * refresh the continue/pause row, the survey UI, the stakeout indicators and the map. The
     * outer try means one failing step logs and skips the rest of this update.
     */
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
        try {
            LocationReceiver LR = LocationManager.getReceiver();
            boolean hasNewLocation;
            try {
                LR.lock("HandleLocationUpdate()");
                hasNewLocation = LR.hasNewLocation();
                if(hasNewLocation) {
                    // Starts the worker on the first new fix. Once terminated, it is neither
                    // restarted nor notified again.
                    if (!mGNSSStakeoutThread.isStarted && !mGNSSStakeoutThread.isTerminated) {
                        mGNSSStakeoutThread.start();
                    }
                    if (mGNSSStakeoutThread.isStarted && !mGNSSStakeoutThread.isTerminated) {
                        // notify must hold the thread's monitor. This runs while the receiver lock
                        // is still held, so the woken worker waits in LR.lock until the unlock in
                        // the finally below.
                        synchronized (mGNSSStakeoutThread){
                            mGNSSStakeoutThread.notify();
                        }
                    }
                }
            } finally {
                //表明这个函数准备进入解锁
                LR.unlock("HandleLocationUpdate()");
            }
            // hasNewLocation was read inside the lock and is only reused here, so this step and
            // the wake-up above act on the same answer.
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
                        // Stakeout-mode drawing and indicator updates run only while the location
                        // connection is up. A failure there is logged and the map is still
                        // invalidated.
                        if (LocationManager.getConnection().isConnected()) {
                            drawPanelView.dispatchStakeoutMode();
                            updateStakeoutIndicators();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDrawPanelView.invalidate();
                }
            }
            // With module 4 present, the entity button gets its text refreshed while the icon is
            // left as it is (bJustText true).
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

    /**
     * Self-rescheduling 600 ms poll, started from onCreate after 1 s. It refreshes the survey UI
     * only when no refresh happened in the last 500 ms, because refreshSurveyUi stamps
     * mLastUpdateLocationToUITime. For example, a refresh at t=1000 ms makes a poll at t=1400 skip
     * and one at t=1600 refresh. It stops rescheduling once the activity is finishing.
     */
    public final class LocationUiRefresher implements Runnable {
        /**
         * The handler is captured when the runnable is built, and the same main-thread handler is
         * reused for every repost.
         */
        final Handler genMTHandler = getMainThreadGenericHandler();

        @Override
        public final void run() {
            if (ActivityStateUtils.isActivityFinished(MainSurveyActivity.this))
                return; // a finished screen is not refreshed
            // Without a top bar container and with AR off, the refresh is skipped but the poll
            // keeps rescheduling. A negative timestamp means no refresh has happened yet, so the
            // first poll refreshes.
            if (MainSurveyActivity.this.mTopBarContainer != null ||
                    MainSurveyActivity.this.mARMode != GeoBaseSensorsActivity.ARMode.Off) {
                // Evitamos la realización de operaciones innecesarias...
                if (MainSurveyActivity.this.mLastUpdateLocationToUITime < 0 ||
                        System.currentTimeMillis() - MainSurveyActivity.this.mLastUpdateLocationToUITime > 500) {

                    MainSurveyActivity.this.refreshSurveyUi();
                }
            }

            if (!ActivityStateUtils.isActivityFinished(MainSurveyActivity.this)) {
                genMTHandler.postDelayed(this, 600);
            }
        }
    }
    /**
     * Stores a point solution and base frequency on the data manager, then redraws the entity-type
     * button's icon and text. nSolutionType -1 means no solution and changes nothing.
     */
    public final void setProjectPoint(int nSolutionType, int nBaseFrequency) {
        if (nSolutionType == -1) {
            return;
        }
        DataManager.getInstance().setPointSolution(nSolutionType, nBaseFrequency);

        updateEntityTypeButton(false);
    }

    /**
     * Set survey work mode.
     */
    public final void setSurveyWorkMode(WorkMode modeId, boolean isGpsMode, boolean init, boolean showDialog, boolean showSurveyQuick) {
        // Layout pass for the GNSS path. It hides the controls shared by several modes, shows
        // those of mSurveyModeId, then sets the survey or stakeout panel flag. isRaidParchRTK3
        // (CubeSP with feature 6) changes the fast-coding margins and the triangle popup button.
        boolean isCubeSP = AppConfig.isCubeSP();
        boolean isRaidParchRTK3 = isCubeSP && AppConfig.isFeatureEnabled(6);
        DeviceType deviceType = App.getInstance().getDeviceType();

        WorkMode tmpWorkMode;
        // With isGpsMode false, a peg point request is checked against PegStakeout's own work mode
        // for the point-list button, while mSurveyModeId still stores the peg mode itself.
        if (!isGpsMode && WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == modeId)
        {
            tmpWorkMode = PegStakeout.getInstance().getStakeoutWorkMode();
        } else
            tmpWorkMode = modeId;
        mSurveyModeId = modeId;

        if (null != mTopGNSSBarPanelsInstaller)
            mTopGNSSBarPanelsInstaller.refresh();
        // The GNSS bar refresh and the acquisition bar update run with the new mode already stored
        // in mSurveyModeId.
        if (null != mAcqBarInstaller)
            mAcqBarInstaller.updateForWorkMode(mSurveyModeId);

        getSupportFragmentManager();

        boolean isStakeout = tmpWorkMode.isStakeout();

        // The point list button follows tmpWorkMode here, but several cases in the switch below
        // set it again.
        if (!isStakeout)
        {
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
        } else {
            setVisibility(R.id.btn_pointlist, View.GONE);
        }

        //Commonly
        setVisibility(R.id.imageButton_Peg, View.GONE);
        setVisibility(R.id.panel_survey_commands, View.GONE);
        setVisibility(R.id.panel_ptstkout_modes, View.GONE);
        setVisibility(R.id.imageButton_StakeLeft, View.GONE);
        setVisibility(R.id.imageButton_StakeRight, View.GONE);
        setVisibility(R.id.btn_roadsection, View.GONE);
        setVisibility(R.id.btn_roadeditsectionpoint, View.GONE);
        setVisibility(R.id.btn_roadstkmodeswitch, View.GONE);
        setVisibility(R.id.btn_roads_mirrorcs, View.GONE);

        // With showSurveyQuick and feature 5, the fast-coding panel's visibility is left alone;
        // for isRaidParchRTK3 only its margins change: 40 dp left and right and none above or
        // below, converted to pixels for this screen. Without them the panel is hidden.
        if (showSurveyQuick && AppConfig.isFeatureEnabled(5)) {
            if (isRaidParchRTK3)
            {
                ViewGroup panelViewGroup = (ViewGroup)findViewById(R.id.panel_fastcoding);
                if (null != panelViewGroup)
                {
                    // 40dp side margins, no top/bottom margin
                    int antennaOffsetLeft = UnitConverter.dpToPx(40, this);
                    int antennaOffsetTop = UnitConverter.dpToPx(0, this);
                    int antennaOffsetRight = UnitConverter.dpToPx(40, this);
                    int antennaOffsetBottom = UnitConverter.dpToPx(0, this);

                    ViewGroup.LayoutParams panelLayoutParams =  panelViewGroup.getLayoutParams();
                    // setMargins exists only on the parent-specific LayoutParams, so linear and
                    // relative parents are handled separately. A parent of any other type keeps
                    // its margins.
                    if( panelLayoutParams instanceof LinearLayout.LayoutParams)
                    {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panelLayoutParams;
                        layoutParams.setMargins(antennaOffsetLeft,antennaOffsetTop,antennaOffsetRight,antennaOffsetBottom);
                        panelViewGroup.setLayoutParams(layoutParams);
                    }
                    else if( panelLayoutParams instanceof RelativeLayout.LayoutParams)
                    {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panelLayoutParams;
                        layoutParams.setMargins(antennaOffsetLeft,antennaOffsetTop,antennaOffsetRight,antennaOffsetBottom);
                        panelViewGroup.setLayoutParams(layoutParams);
                    }
                }
            } //if (isRaidParchRTK3)
        } else {
            setVisibility(R.id.panel_fastcoding, View.GONE);
        }
        // On a total station the aim-to-rover button needs a driver, the aim-to-rover option and
        // MotorRotateTo support. On other devices it is hidden.
        if (deviceType == DeviceType.TPS) {
            String errMsg = "MainSurveyActivity.setSurveyWorkModeExGPS";
            BrataniaTSBaseDriver tps = App.getInstance().getDriver(errMsg);
            boolean visibility = false;
            //TPS按钮
            if (tps != null && AppConfig.isAimToRoverEnabled()) {
                if (tps.SupportsFunction(TSFunctionsEnum.MotorRotateTo))
                    visibility = true;
            }
            setVisibility(R.id.btn_tsaimtorover, visibility ? View.VISIBLE : View.GONE);
        } else {
            setVisibility(R.id.btn_tsaimtorover, View.GONE);
        }

        // Per-mode visibility. Controls a case does not mention keep what the shared hiding above,
        // or an earlier pass, left them at.
        switch (mSurveyModeId) {
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
            case WORK_MODE_STAKEOUT_NEWROADS:
                // In road modes the mirror cross-section button appears only when the road manager
                // is in CrossSection. Cross-section acquisition also hides the stakeout-mode
                // switch and the point stakeout modes panel shown just above.
                boolean isCrossSection = RoadStakeoutManager.getInstance().getMode() == RoadSectionType.CrossSection;
                setVisibility(R.id.btn_selptfromcad, View.GONE);

                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.imageButton_StakeLeft, View.GONE);
                setVisibility(R.id.imageButton_StakeRight, View.GONE);
                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);
                setVisibility(R.id.btn_pointlist, View.GONE);
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
                setVisibility(R.id.panel_fastcoding, View.GONE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);

                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                setVisibility(R.id.btn_roadsection, View.VISIBLE);
                setVisibility(R.id.btn_roadeditsectionpoint, View.VISIBLE);
                setVisibility(R.id.btn_roads_mirrorcs, isCrossSection ? View.VISIBLE : View.GONE);
                if (mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {
                    setVisibility(R.id.btn_roadstkmodeswitch, View.GONE);
                    setVisibility(R.id.panel_ptstkout_modes, View.GONE);
                } else {
                    setVisibility(R.id.btn_roadstkmodeswitch, View.VISIBLE);
                }

                setVisibility(R.id.btn_popup, View.GONE);

                break;

            case WORK_MODE_SURVEY:
                setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
                setVisibility(R.id.btn_pointlist, View.VISIBLE);

                if (AppConfig.isFeatureEnabled(4)) {
                    setVisibility(R.id.panel_survey_commands, View.VISIBLE);
                }

                setVisibility(R.id.btnZoomAuto, View.GONE);

                // SurveyLogicHelper applies its own survey-mode layout after the buttons above and
                // before the extra acquisition buttons.
                SurveyLogicHelper module = new SurveyLogicHelper(this);
                module.apply();

                // The three extra acquisition buttons need both feature 6 and the extra-buttons
                // option.
                if (AppConfig.isFeatureEnabled(6) && AppConfig.isExtraAcqButtonsEnabled()) {
                    setVisibility(R.id.btn_acq_dummy1_parent, View.VISIBLE);
                    setVisibility(R.id.btn_acq_tin_parent, View.VISIBLE);
                    setVisibility(R.id.btn_acq_triangle_parent, View.VISIBLE);
                } else {
                    setVisibility(R.id.btn_acq_dummy1_parent, View.GONE);
                    setVisibility(R.id.btn_acq_tin_parent, View.GONE);
                    setVisibility(R.id.btn_acq_triangle_parent, View.GONE);
                }

                setVisibility(R.id.btn_measurearea, View.VISIBLE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);

                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                setVisibility(R.id.btn_popup, View.GONE);
                break;

            case WORK_MODE_TRIANGLE:
                setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
                setVisibility(R.id.btn_pointlist, View.VISIBLE);

                setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);
                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btnZoomAuto, View.GONE);
                setVisibility(R.id.panel_fastcoding, View.GONE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);

                setVisibility(R.id.panel_ptstkout_modes, View.GONE);
                setVisibility(R.id.panel_commands, View.GONE);

                setVisibility(R.id.panel_ptstkout_modes, View.GONE);
                setVisibility(R.id.panel_survey_commands, View.GONE);

                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                // The triangle popup button is shown only for the CubeSP feature-6 configuration
                // held in isRaidParchRTK3.
                int visibility = (isRaidParchRTK3 ? View.VISIBLE : View.GONE);
                setVisibility(R.id.btn_popup, visibility);

                break;
            case WORK_MODE_SCANSURVEY:
                setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);
                setVisibility(R.id.btn_pointlist, View.VISIBLE);
                setVisibility(R.id.panel_survey_commands, View.VISIBLE);
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);
                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                setVisibility(R.id.btn_popup, View.GONE);
                break;

            case WORK_MODE_STAKEOUT_POINT:
                setVisibility(R.id.btn_selptfromcad, View.GONE);
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
                setVisibility(R.id.panel_fastcoding, View.GONE);

                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);

                setVisibility(R.id.btn_stakedoutlist, View.GONE);
                setVisibility(R.id.btn_popup, View.GONE);
                break;
            case WORK_MODE_STAKEOUT_LINE:
            case WORK_MODE_STAKEOUT_GEOLOGYLINE:
                setVisibility(R.id.btn_selptfromcad, View.GONE);
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);

                setVisibility(R.id.imageButton_StakeLeft, View.VISIBLE);
                setVisibility(R.id.imageButton_StakeRight, View.VISIBLE);

                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);
                setVisibility(R.id.btn_pointlist, View.GONE);
                // The peg button appears only when StakeoutController reports a peg available;
                // otherwise the shared hiding above keeps it hidden.
                if (StakeoutController.getInstance().isPegAvailable()) {
                    setVisibility(R.id.imageButton_Peg, View.VISIBLE);
                }
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
                setVisibility(R.id.panel_fastcoding, View.GONE);

                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);

                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                setVisibility(R.id.btn_popup, View.GONE);
                break;

            case WORK_MODE_STAKEOUT_PEG_POINT:
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btn_selptfromcad, View.GONE);

                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);
                setVisibility(R.id.btn_pointlist, View.GONE);

                PegStakeout.getInstance();
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);

                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
                setVisibility(R.id.panel_fastcoding, View.GONE);
                setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
                setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                setVisibility(R.id.ll_cubesp_machstatus, View.GONE);
                setVisibility(R.id.btn_stakedoutlist, View.GONE);

                setVisibility(R.id.btn_popup, View.GONE);
                break;

            case WORK_MODE_CUBESP_STAKEOUT:
                setVisibility(R.id.panel_commands, View.GONE);

                // Free point selection in CubeSP stakeout depends on the project option
                // showbtnfreeselinstkout, and the point set row needs the STD-ROOFTROLLEY model.
                if (CubeSpProject.getInstance().getBooleanOption("showbtnfreeselinstkout")) {
                    setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
                } else {
                    setVisibility(R.id.btn_selptfromcad, View.GONE);
                }

                setVisibility(R.id.panel_ptstkout_modes, View.GONE);
                setVisibility(R.id.acqptinfo_panel1, View.GONE);
                setVisibility(R.id.acqptinfo_panel2, View.GONE);

                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
                setVisibility(R.id.panel_fastcoding, View.GONE);

                setVisibility(R.id.btn_measurearea, View.GONE);
                setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);

                if (CubeSpConfig.getInstance().hasModel("STD-ROOFTROLLEY")) {
                    setVisibility(R.id.ll_cubesp_ptset, View.VISIBLE);
                } else {
                    setVisibility(R.id.ll_cubesp_ptset, View.GONE);
                }
                setVisibility(R.id.ll_cubesp_machstatus, View.VISIBLE);

                setVisibility(R.id.btn_stakedoutlist, View.VISIBLE);

                setVisibility(R.id.btn_popup, View.GONE);
                break;
            default:
                break;
        }

        // Passing false, false makes the commands2 panel INVISIBLE.
        updateSurveyCommands2Visibility(false, false);

        // In survey mode with showDialog set and init not set, init becomes true when the current
        // name is already taken: resolveUniqueName then returns a different name. The mismatch
        // forces a panel child detach through setSurveyPanelFlag.
        if (mSurveyModeId == WorkMode.WORK_MODE_SURVEY) {
            if (showDialog && !init) {
                // The panel flag is set when the current point name is not already unique
                String name;
                name = PointNameGenerator.getInstance().getPointName();
                int namingMode = SettingsStore.getInstance().getNamingMode();
                init = !name.equalsIgnoreCase(NameUtils.resolveUniqueName(DataManager.getInstance().getPoints(), name, false, namingMode));
            }
            setSurveyPanelFlag(init);
        } else
        if (mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {
            // Cross-section acquisition collapses and refreshes its measure panel instead of
            // touching the survey panel.
            XSectionAcquirePanel xSectionAcquirePanel = getMeasurePanel();
            if (null != xSectionAcquirePanel) {
                xSectionAcquirePanel.setExpanded(false);
                xSectionAcquirePanel.refresh();
            }
        } else
            if (mSurveyModeId.isStakeout()) {
                // Within the stakeout modes, triangle repeats the survey name check. The other
                // stakeout modes refresh the stakeout panel without a detach.
                if (mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE) {
                    if (showDialog && !init) {
                        String name;
                        name = PointNameGenerator.getInstance().getPointName();
                        int namingMode = SettingsStore.getInstance().getNamingMode();
                        init = !name.equalsIgnoreCase(NameUtils.resolveUniqueName(DataManager.getInstance().getPoints(), name, false, namingMode));
                    }
                    setSurveyPanelFlag(init);
                } else {
                    setStakeoutPanelFlag(false);
                }
            }
    }

    @Override
    public final void CubeSP_HandleEmergencies() {
        super.CubeSP_HandleEmergencies();

        // Runs after the base class handling. With the emergency check enabled and a draw option
        // set present, MustBlinkScreen is raised when the fix is not fixed and the project asks
        // for a compulsive warning on RTK loss, and it is cleared otherwise.
        if (AppConfig.isEmergencyCheckEnabled()) {
            DrawOptionSet drawOptionSet = null;
            if (null != mDrawPanelView) {
                drawOptionSet = mDrawPanelView.getDrawOptionSet();
            }
            if (null != drawOptionSet) {
                // Copy the current position while holding the receiver's lock
                LocationReceiver receiver = LocationManager.getReceiver();
                try {
                    receiver.lock("CubeSP_HandleEmergencies()");
                    receiver.readPosData(mGpsPosData);
                } finally {
                    receiver.unlock("CubeSP_HandleEmergencies()");
                }
                boolean neworkinvisible = CubeSpProject.getInstance().getBooleanOption("compulsivewarningforrtkloss");
                if (!mGpsPosData.getSolutionStatus().isFixed() && neworkinvisible) {
                    drawOptionSet.setOption(Boolean.TRUE, "MustBlinkScreen");
                } else {
                    drawOptionSet.setOption(Boolean.FALSE, "MustBlinkScreen");
                }
            }
        }
    }

    /**
     * Quick form with init true and showDialog false. In survey mode it sets the panel flag at
     * once, without the duplicate-name check.
     */
    public final void setSurveyWorkModeQuick(WorkMode mode, boolean isGpsMode, boolean showSurveyQuick) {
        setSurveyWorkMode(mode, isGpsMode, true, false, showSurveyQuick);
    }

    @Override
    public final void bindMapModeButton() {
        bindButtons(new int[]{R.id.btnMapMode});
    }
    public final void setSurveyMode(WorkMode id, boolean ptStakeoutPegNoDirectSetup, boolean setSurveyDeviceAuto)
    {
        // Layout pass for the total-station path. Unlike setSurveyWorkMode, it first rebuilds the
        // device bars through applySurveyDeviceSelection, shows the measure-area and CAD-element
        // buttons by default before the switch, and in survey mode ends with
        // setSurveyPanelFlag(true) without a name check.
        WorkMode surveyModeId = id;
        // Unless ptStakeoutPegNoDirectSetup is set, a peg request uses PegPointStakeout's mode for
        // the point-list decision; mSurveyModeId still gets the peg mode.
        if (!ptStakeoutPegNoDirectSetup && WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == id)
        {
            surveyModeId = PegPointStakeout.getInstance().getMode();
        }
        this.mSurveyModeId = id;
        applySurveyDeviceSelection(setSurveyDeviceAuto);
        if (mAcqBarInstaller != null)
        {
            mAcqBarInstaller.setMode(mSurveyModeId);
        }
        getSupportFragmentManager();
        if (surveyModeId.isStakeout()){
            this.setVisibility(R.id.btn_pointlist, View.GONE);
        }else {
            this.setVisibility(R.id.btn_pointlist, View.VISIBLE);
        }
        setVisibility(R.id.imageButton_Peg, View.GONE);
        setVisibility(R.id.panel_survey_commands, View.GONE);
        setVisibility(R.id.panel_ptstkout_modes, View.GONE); // 先统一隐藏

        setVisibility(R.id.imageButton_StakeLeft, View.GONE);
        setVisibility(R.id.imageButton_StakeRight, View.GONE);

        setVisibility(R.id.btn_roadsection, View.GONE); // 先统一隐藏
        setVisibility(R.id.btn_roadeditsectionpoint, View.GONE);
        setVisibility(R.id.btn_roadstkmodeswitch, View.GONE);
        setVisibility(R.id.btn_roads_mirrorcs, View.GONE);
        setVisibility(R.id.btn_measurearea, View.VISIBLE);//统一显示测量界面的工具
        setVisibility(R.id.btn_choose_cadelementbytap, View.VISIBLE);
        switch (mSurveyModeId)
        {
        case WORK_MODE_STAKEOUT_GEOLOGYLINE:
        case WORK_MODE_STAKEOUT_LINE:
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeLeft, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeRight, View.VISIBLE);
            setVisibility(R.id.btn_measurearea, View.GONE);
            setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);

            setVisibility(R.id.btn_pointlist, View.GONE);
            // The line cases here ask LineStakeout whether pegs are enabled, where the GNSS pass
            // asks StakeoutController.
            if (LineStakeout.getInstance().isPegEnabled())
            {
                setVisibility(R.id.imageButton_Peg, View.VISIBLE);
            }

            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_STAKEOUT_POINT:
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);

            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_STAKEOUT_PEG_POINT:
            {
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btn_selptfromcad, View.GONE);
                setVisibility(R.id.btn_pointlist, View.GONE);
                PegPointStakeout pegPointStakeout = PegPointStakeout.getInstance();
                setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
                setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            }
            break;
        case WORK_MODE_SCANSURVEY:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
            setVisibility(R.id.panel_survey_commands, View.VISIBLE);
            setVisibility(R.id.btnZoomAuto, View.VISIBLE);
            break;
        case WORK_MODE_SURVEY:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
            if(AppConfig.hasFeature(4))
            {
                setVisibility(R.id.panel_survey_commands, View.VISIBLE);
            }
            setVisibility(R.id.btnZoomAuto, View.GONE);
            break;
        case WORK_MODE_TRIANGLE:
            setVisibility(R.id.btn_selptfromcad, View.VISIBLE);
            setVisibility(R.id.btn_pointlist, View.VISIBLE);

            setVisibility(R.id.btnZoomAuto, View.GONE);
            setVisibility(R.id.panel_commands, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.GONE);
            setVisibility(R.id.panel_survey_commands, View.GONE);
            break;
        //道路采集
        case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
        case WORK_MODE_STAKEOUT_NEWROADS:
            RoadStakeoutManager roadsStakeoutManager = RoadStakeoutManager.getInstance();
            // The road cases here read getSectionType, where the GNSS pass reads getMode, to
            // decide the mirror button.
            boolean isXSection = roadsStakeoutManager.getSectionType() == RoadSectionType.CrossSection;
            setVisibility(R.id.btn_selptfromcad, View.GONE);
            setVisibility(R.id.panel_ptstkout_modes, View.VISIBLE);
            setVisibility(R.id.imageButton_StakeLeft, View.GONE);
            setVisibility(R.id.imageButton_StakeRight, View.GONE);
            setVisibility(R.id.btn_measurearea, View.GONE);
            setVisibility(R.id.btn_choose_cadelementbytap, View.GONE);

            setVisibility(R.id.btn_pointlist, View.GONE);
            setVisibility(R.id.btnZoomAuto, View.VISIBLE);

            setVisibility(R.id.btn_roadsection, View.VISIBLE);
            setVisibility(R.id.btn_roadeditsectionpoint, View.VISIBLE);
            setVisibility(R.id.btn_roadstkmodeswitch, View.VISIBLE);
            setVisibility(R.id.btn_roads_mirrorcs, isXSection ? View.VISIBLE : View.GONE);

            break;
        default:
            break;
        }

        updateSurveyCommands2Visibility(false, false);//更新采集或放样双模切换按钮是否显示

        // 根据当前处于的模式，对一些panel进行特殊设置
        if (this.mSurveyModeId == WorkMode.WORK_MODE_SURVEY)
        {
            setSurveyPanelFlag(true);
        }
        else if (this.mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS)
        {
            XSectionAcquirePanel tempmeasurepanel = getMeasurePanel();
            if (tempmeasurepanel != null)
            {
                tempmeasurepanel.setActive(false);
                tempmeasurepanel.refreshPanel();
            }
        }
        else
        {
            if (this.mSurveyModeId.isStakeout())
            {
                // Within the stakeout modes, triangle forces a detach (true) here. The GNSS path
                // derives that flag from the name check instead.
                if (this.mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE)
                {
                    setStakeoutPanelFlag(true);
                }
                else
                {
                    setStakeoutPanelFlag(false);
                }
            }
        }
    }

    /**
     * 功 能 描 述 : 采集或放样双模切换按钮 是否显示
     */
    public final void updateSurveyCommands2Visibility(boolean enableAndGone, boolean exceptWhenEnableIsGone)
    {
        // enableAndGone false hides the panel, and true shows it. Both true toggles it: a visible
        // panel is hidden and a hidden one shown. Hiding uses INVISIBLE, so the panel keeps its
        // space in the layout.
        View viewSurveyCmds2 = findViewById(R.id.panel_survey_commands2);
        if (viewSurveyCmds2 != null)
        {
            boolean gone;
            if (enableAndGone && exceptWhenEnableIsGone)
            {
                gone = viewSurveyCmds2.getVisibility() == View.VISIBLE;
            }
            else
            {
                gone = !enableAndGone;
            }
            viewSurveyCmds2.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void onSurveyRefresh()
    {
        super.onSurveyRefresh();
    }

    /// <summary>
    /// 功能描述 ：更新暂停、停止fram布局(GPS)
    /// </summary>
    public final void updateContinueShowLayoutGps()
    {
        //如果未初始化,则初始化
        if (m_continue_show_layout == null)
        {
            //没有or已经找过
            if (m_continue_show_layout_isAbsent)
            {
                return;
            }
            // The first call looks the row up and casts it to LinearLayout. A missing row is
            // remembered, so the method returns early from then on.
            m_continue_show_layout = (LinearLayout) findViewById(R.id.continue_show_layout);
            //无该布局!!!!
            if (m_continue_show_layout == null)
            {
                m_continue_show_layout_isAbsent = true;
                return;
            }
        }
        // The row shows only in continuous recording mode, with the button reading start while
        // paused and pause while running. Any other store state, or another point mode, makes the
        // row invisible while it keeps its space.
        GpsRecord gpsRec = RecordManager.getInstance().getGpsRecord();
        PointRecordMode pointRecMode = gpsRec.getPointRecordMode();
        StoreRecordMode storeRecMode = gpsRec.getStoreRecordMode();
        //当前为连续点模式 -->显示暂停、停止
        if (PointRecordMode.POINT_RECORD_MODE_CONTINUUM == pointRecMode)
        {
            m_continue_show_layout.setVisibility(View.VISIBLE);//显示暂停/停止布局
            //如果为暂停状态,则按钮显示启动
            if (StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_start);
            }
            else if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_pause);
            }
            else
            {
                m_continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
            }
        }
        else
        {
            m_continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
        }
    }

    @Override
    public final BaseStaticOptions GetStaticOptions()
    {
        return mStaticOptions;
    }

    @Override
    public final boolean isMapModeOn()
    {
        BaseStaticOptions options = GetStaticOptions();
        // Map mode counts as on when no options exist, or when the option under this key is
        // anything other than mmOff. A missing option defaults to mmOff, which counts as off.
        return options == null || MapMode.mmOff != options.getOption("{EA4B7092-6A74-40d1-B24F-3EDFCC0696E9}", MapMode.mmOff, MapMode.class);
    }

    /// <summary>
    /// 功能描述 ：更新暂停、停止fram布局(TPS)
    /// </summary>
    public final void updateContinueShowLayoutTps()
    {
        // Same rules as the GNSS version, but it reads the total-station recorder and looks the
        // layout up on every call.
        LinearLayout continue_show_layout = (LinearLayout) findViewById(R.id.continue_show_layout);//暂停、停止fram布局
        if (continue_show_layout == null)
        {
            return;
        }
        TpsRecord tpsRec = TpsRecordManager.getTpsRecord();
        PointRecordMode pointRecMode = tpsRec.getPointRecordMode();
        StoreRecordMode storeRecMode = tpsRec.getStoreRecordMode();
        //当前为连续点模式 -->显示暂停、停止
        if (PointRecordMode.POINT_RECORD_MODE_CONTINUUM == pointRecMode)
        {
            continue_show_layout.setVisibility(View.VISIBLE);//显示暂停/停止布局
            //如果为暂停状态,则按钮显示启动
            if (StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_start);
            }
            else if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START == storeRecMode)
            {
                setButtonText(R.id.button_stop, R.string.button_pause);
            }
            else
            {
                continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
            }
        }
        else
        {
            continue_show_layout.setVisibility(View.INVISIBLE);//隐藏
        }
    }

    @Override
    public final void initDrawPanelView(MapScreenConvert convert)
    {
        // The view3d view is cast to DrawPanelViewBase, so the layout must provide that type. The
        // map converter and draw-option target are set before any extender. In CubeSP mode each
        // standard name, including unknown ones, gets the same CubeSpDrawExtender.
        mDrawPanelView = (DrawPanelViewBase) findViewById(R.id.view3d);
        mDrawPanelView.mManager.setMapScreenConvert(convert);
        mDrawPanelView.getDrawOptionSet().select(DrawOptionSet.Target.MainSurveyActivity);

        if (mDrawPanelView instanceof DrawPanelView)
        {
            DrawPanelView surveyDrawPanelView = (DrawPanelView) mDrawPanelView;

            // 加载扩展
            if(AppConfig.isCubeSpMode()){
                CubeSpConfig cubeSpConfig = CubeSpConfig.getInstance();
                String stdName = cubeSpConfig.getStdName();
                switch (stdName) {
                    case "STD-BYROWS": case "STD-BYPTS": case "STD-BYPTS-NOAB":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    case "STD-ROOFTROLLEY":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    case "STD-POSINCAZMCHK":
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                    default:
                        surveyDrawPanelView.setDrawExtender(new CubeSpDrawExtender(mDrawPanelView, getApplicationContext()));
                        break;
                }
            }
        }
    }

    @Override
    public final void InitStaticOptions()
    {
        // Creates the shared static options once; later instances keep the first object and its
        // values.
        if (mStaticOptions != null)
        {
            return;
        }

        BaseStaticOptions opts = new BaseStaticOptions();
        mStaticOptions = opts;
    }
    @Override
    public void InitUIEx(Bundle savedInstanceState)
    {
        // Caches the frame, top bar and profile views, routes exit and back clicks to onClick, and
        // creates the left panel logic only when the layout has that panel.
        super.InitUIEx(savedInstanceState);
        mFrameLayout=(RelativeLayout)findViewById(R.id.framelayout);
        mTopBarContainer=findViewById(R.id.gnss_top_bar_container);
        mAltimetricProfile=(SimpleCustomDrawView)findViewById(R.id.scd_CubeSpAltimetricProfile);
        //设置点击监听
        setOnClickListenerToThis(new int[]{R.id.btnSurveyExit, R.id.button_back});

        //添加左侧功能面板
        LeftContentsPanel leftContentsPanel;
        if ((leftContentsPanel = (LeftContentsPanel) findViewById(R.id.left_contents_panel)) != null)
        {
            mLeftContentsPanelLogic = new LeftContentsPanelLogic(this, leftContentsPanel);
        }
    }

    @Override
    public final void initAcqModeIcons()
    {
        // Sets the acquisition-mode button icon from the point record mode of the recorder for the
        // device in use; unlisted modes get the landform icon. Without the button, or for other
        // device types, nothing changes. A failing drawable load is logged and the old icon stays.
        DeviceType type = App.getInstance().getDeviceType();
        int id;
        switch (type){
            case GPS:
                ImageButton btnAcqModeIcon = (ImageButton) findViewById(R.id.btn_change_acqmode);
                if (btnAcqModeIcon == null)
                {
                    return;
                }
                GpsRecord gpsRecord = RecordManager.getInstance().getGpsRecord();
                PointRecordMode mode = gpsRecord.getPointRecordMode();

                switch (mode)
                {
                    case POINT_RECORD_MODE_CONTROL: //控制点
                        id = R.drawable.recmode_1_controlpt;
                        getResources().getString(R.string.string_control_point);
                        break;
                    case POINT_RECORD_MODE_HOUSE_CORNER: //房角点
                        id = R.drawable.recmode_4_cornerpt;
                        getResources().getString(R.string.string_house_corner_point);
                        break;
                    case POINT_RECORD_MODE_QUICK: //快速点
                        id = R.drawable.recmode_2_quickpt;
                        getResources().getString(R.string.string_quick_point);
                        break;
                    case POINT_RECORD_MODE_CONTINUUM://连续点
                        id = R.drawable.recmode_3_autopt;
                        getResources().getString(R.string.string_auto_point);
                        break;
                    case POINT_RECORD_MODE_STOP_AND_GO:
                        id = R.drawable.recmode_6_stopngo;
                        getResources().getString(R.string.string_stop_and_go_point);
                        break;
                    case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS://倾斜点
                        id = R.drawable.recmode_7_tiltpt;
                        getResources().getString(R.string.string_tilt_point);
                        break;
                    default:
                        id = R.drawable.recmode_0_landpoint;
                        getResources().getString(R.string.string_topo_point);
                        break;
                }

                if (id != -1)
                {
                    try {
                        btnAcqModeIcon.setImageDrawable(safeGetDrawable(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TPS:
                ImageButton tpsbtnAcqModeIcon = (ImageButton) findViewById(R.id.btn_change_acqmode);
                if (tpsbtnAcqModeIcon == null)
                {
                    return;
                }
                TpsRecord tpsRecord = TpsRecordManager.getTpsRecord();
                PointRecordMode tpsmode = tpsRecord.getPointRecordMode();
                switch (tpsmode)
                {
                    case POINT_RECORD_MODE_CONTROL: //控制点
                        id = R.drawable.recmode_1_controlpt;
                        getResources().getString(R.string.string_control_point);
                        break;
                    case POINT_RECORD_MODE_HOUSE_CORNER: //房角点
                        id = R.drawable.recmode_4_cornerpt;
                        getResources().getString(R.string.string_house_corner_point);
                        break;
                    case POINT_RECORD_MODE_QUICK: //快速点
                        id = R.drawable.recmode_2_quickpt;
                        getResources().getString(R.string.string_quick_point);
                        break;
                    case POINT_RECORD_MODE_CONTINUUM://连续点
                        id = R.drawable.recmode_3_autopt;
                        getResources().getString(R.string.string_auto_point);
                        break;
                    case POINT_RECORD_MODE_STOP_AND_GO:
                        id = R.drawable.recmode_6_stopngo;
                        getResources().getString(R.string.string_stop_and_go_point);
                        break;
                    case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS://倾斜点
                        id = R.drawable.recmode_7_tiltpt;
                        getResources().getString(R.string.string_tilt_point);
                        break;
                    default:
                        id = R.drawable.recmode_0_landpoint;
                        getResources().getString(R.string.string_topo_point);
                        break;
                }

                if (id != -1)
                {
                    try {
                        tpsbtnAcqModeIcon.setImageDrawable(safeGetDrawable(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default :
                break;
        }
    }

    @Override
    public final void MainThread_HandleEvent_GEPOSE(Object data){
        super.MainThread_HandleEvent_GEPOSE(data);
    }

    @Override
    public final void MainThread_HandleEvent_GPSHDNUPD(Object data){
        super.MainThread_HandleEvent_GPSHDNUPD(data);
    }

    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object data){
        super.MainThread_HandleEvent_GPSPOSCHG(data);
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> cls)
    {
        return true;
    }

    @Override
    public final void OnReceivePacket(ReceivedPacket packet)
    {
        super.OnReceivePacket(packet);

        // In CubeSP mode two kinds of packet are handled by command id. 116 starts a measurement
        // through the start-measure clicker. 404 and 511 update azimuth and encoder feedback and
        // redraw the level bar.
        if(AppConfig.isCubeSpMode()){
            switch (packet.getCommandId()) {
                case 116:
                    CubeSpCommands.startMeasure(m_clklst_startmeasure);
                    break;
                case 404:
                case 511:
                    //---第一部分：更新方位角信息
                    if (SurveyController.getInstance().getWorkMode() == WorkMode.WORK_MODE_CUBESP_STAKEOUT)
                    {
                        // Only in CubeSP stakeout. The azimuth goes out on EventBus only when the
                        // level bar data is valid and came from the ECU.
                        LevelBarData levelBarData = SpecialProjectHub.getInstance().getLevelBarData();
                        if (levelBarData.isValid && levelBarData.sourceIsECU)//仅当由 ECU 板回送方位角，才更新方位角信息
                        {
                            EventBus.getDefault().post(new AzimuthMessage(levelBarData.AzimuthDegAngle));
                        }
                        //---第二部分：若当前正在放样，则执行更新编码值的相关动作
                        double encoder = Double.NaN;
                        // encoder stays NaN unless there is a current target whose point node
                        // number is at least -1, so the device receives NaN when nothing is being
                        // staked.
                        StakeoutTarget stakeoutTarget = StakeoutManager.getInstance().getCurrentTarget();
                        if (stakeoutTarget != null && stakeoutTarget.pointNode != null && stakeoutTarget.pointNode.getNumber() >= -1)//点号大于等于-1
                        {
                            encoder = LevelBarCalc.computeProcessed(levelBarData);
                        }
                        //发送给 CUBE_SP 的命令（带编码）
                        SpecialProjectHub spHub = SpecialProjectHub.getInstance();
                        // The packet is written only when the hub is ready and has a connection.
                        // Encoding or write failures are logged and dropped.
                        if (spHub.isReady())
                        {
                            FixStatus link = spHub.getConnection();
                            if (link != null)
                            {
                                try
                                {
                                    CubeSpPacket cubeSpPacket = new CubeSpPacket(CubeSpDrawExtender.getInstance());
                                    cubeSpPacket.EncoderProcessed = encoder;
                                    byte[] buffer = spHub.encode(cubeSpPacket);
                                    link.write(buffer);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    //重绘水准仪
                    Handler handler = getMainThreadGenericHandler();
                    // The level bar redraw runs for 404 and 511 whatever the work mode. Removing
                    // the pending copy first keeps at most one queued.
                    handler.removeCallbacks(mInvalidateLevelBarRunnable);
                    handler.post(mInvalidateLevelBarRunnable);
                    break;
            }
        }
    }

    @Override
    public final void PerformPeriodicRefresh() {
        // Checks the drawing area size first. Then, with GPS active, it copies the current
        // position under the receiver lock and sets MustBlinkScreen. Blinking is requested unless
        // the fix is fixed and the mode is a stakeout mode: a fixed fix in plain survey mode
        // blinks, a float one in stakeout blinks, and a fixed one in stakeout does not.
        boolean fixedInStakeout;
        try {
            HandleDrawingAreaSizeChange(true);
            if (!AppConfig.isGpsActive()) {
                return;
            }
            // This reads the receiver through LocationManager.get(), where other methods use
            // getReceiver(); the lock and the finally unlock follow the same pattern.
            LocationReceiver locationReceiver = LocationManager.get();
            try {
                locationReceiver.lock("PerformPeriodicRefresh()");
                locationReceiver.computePosition(this.mGpsPosData);
            } finally {
                locationReceiver.unlock("PerformPeriodicRefresh()");
            }
            boolean isStakeout = SurveyController.getInstance().getWorkMode().isStakeoutMode();
            StaticOptions staticOptions = null;
            DrawPanelViewBase drawPanelViewBase = this.mDrawPanelView;
            if (drawPanelViewBase != null) {
                staticOptions = drawPanelViewBase.getDrawOptionSet();
            }
            if (staticOptions != null) {
                if (!this.mGpsPosData.getFixState().isFixed() || !isStakeout) {
                    fixedInStakeout = false;
                } else {
                    fixedInStakeout = true;
                }
                if (!fixedInStakeout) {
                    staticOptions.setValue(Boolean.TRUE, "MustBlinkScreen");
                } else {
                    staticOptions.setValue(Boolean.FALSE, "MustBlinkScreen");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPointChosenForStakeout(PointRecord pRecord) {
        // Lets the user confirm or edit the chosen point in ScreenRecordPointActivity (request 6),
        // then stakes it out as a single peg point. The map converter is captured now and reused
        // in the result callback.
        final MapScreenConvert currentMapScreenConverter = getMainMapConverter();
        // Leaving a running peg stakeout first restores the previous work mode, so
        // setReturnWorkMode in the callback records the restored mode.
        if (WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == SurveyController.getInstance().getWorkMode()) {
            SurveyController.getInstance().restorePreviousWorkMode();
        }
        Intent recordIntt = new Intent();
        recordIntt.putExtra("str_point_name", pRecord.strName);
        recordIntt.putExtra("str_point_codeid", pRecord.strCodeID);
        recordIntt.putExtra("str_point_codename", pRecord.strCodeName);
        recordIntt.putExtra("dbl_point_north", pRecord.north);
        recordIntt.putExtra("dbl_point_east", pRecord.east);
        recordIntt.putExtra("dbl_point_orthoelev", pRecord.elev);
        recordIntt.setClass(this, ScreenRecordPointActivity.class);
        startActivityForResultWithHandler(recordIntt, 6, new ActivityResultHandler() {
            @Override
            public final void onResult(int resultCode, Intent resultData) {
                // On cancel, the target is not replaced and the work mode stays as restored above.
                if (resultCode == RESULT_OK && resultData != null) {
                    String sNewPtName = resultData.getStringExtra("str_point_name");
                    double dblNewPtNorth = resultData.getDoubleExtra("dbl_point_north", 0.0d);
                    double dblNewPtEast = resultData.getDoubleExtra("dbl_point_east", 0.0d);
                    double dblNewPtOrthoE = resultData.getDoubleExtra("dbl_point_orthoelev", 0.0d);
                    // The return mode is saved before switching to peg stakeout. The point list is
                    // then replaced by the one edited point, which is selected at index 0.
                    StakeoutRegistry.getPointStakeout().setReturnWorkMode(SurveyController.getInstance().getWorkMode());
                    SurveyController.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_PEG_POINT);
                    StakeoutManager stkObj = StakeoutRegistry.getPointStakeout();
                    MapScreenConvert mapConv = currentMapScreenConverter;
                    stkObj.clearPoints();
                    StakeoutPoint newTgtPt = new StakeoutPoint();
                    newTgtPt.setName(sNewPtName);
                    newTgtPt.setNorth(dblNewPtNorth);
                    newTgtPt.setEast(dblNewPtEast);
                    newTgtPt.setElevation(dblNewPtOrthoE);
                    stkObj.addPoint(newTgtPt);
                    stkObj.selectPoint(0, mapConv);
                    MainSurveyActivity.this.updateMeasureModeControls();
                }
            }
        });
    }

    public final void stopAugmentedReality() {
        ArTargetManager arTargAroundSite;
        // This only acts in Bratania AR mode. Any null along the interface, view or target-manager
        // chain makes it return silently.
        if (this.mARMode != GeoBaseSensorsActivity.ARMode.Bratania || this.mAugmentedViewAppIntf == null || this.mAugmentedViewAppIntf.mAugmentedView == null || (arTargAroundSite = ((AugmentedViewAppInterface) this.mAugmentedViewAppIntf.mAugmentedView.getAppInterface()).getTargetManager()) == null) {
            return;
        }
        arTargAroundSite.stop();
    }

    /**
     * A code button press in survey mode applies the code to the code panel and then clicks the
     * start-measure button, so choosing a code also records a point. Other messages and modes are
     * ignored.
     */
    public final void onPanelMessage(SurveyPanelMessages.MessageId eMsgId, Bundle msgData) {
        WorkMode currentWorkMode = SurveyController.getInstance().getWorkMode();
        if (eMsgId == SurveyPanelMessages.MessageId.CodeBtnClicked) {
            switch (currentWorkMode) {
                case WORK_MODE_SURVEY:
                    SurveyPanelController panelCtrl = getCodePanel();
                    if (panelCtrl != null && msgData != null) {
                        panelCtrl.applyCode(msgData);
                        View btnMeasure = findViewById(R.id.btn_StartMeasure);
                        if (btnMeasure != null) {
                            btnMeasure.performClick();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses icon and label for the entity being acquired. A paused action counts as a point
     * (type 1, subtype 0). Otherwise the action's entity type is used, or the data manager's
     * chosen type when there is no entity, and types of 0 or below fall back to point. For
     * example, type 2 with subtype 3 gives the side-plus-third rectangle, while type 5 or an
     * unknown type gives no icon.
     */
    public final void updateEntityTypeButton(boolean bJustText) {
        int drawableId;
        int stringId;
        DataManager dataManager = ProjectDataSourceDB.getCurrent();
        CadEntity selEntity = null;
        boolean isEntClosed = false;
        CadEditor.ActionState currActStat = dataManager.getActionState();
        int currEntType;
        int currEntSubType;
        if (currActStat != null) {
            selEntity = currActStat.entity.get();
            isEntClosed = currActStat.isPaused;
        }
        if (selEntity != null) {
            if (isEntClosed) {
                currEntType = 1;
                currEntSubType = 0;
            } else {
                currEntType = selEntity.getType();
                currEntSubType = selEntity.getSubType();
            }
        } else {
            currEntType = dataManager.getEntityType();
            currEntSubType = dataManager.getEntitySubType();
        }
        if (currEntType <= 0) {
            currEntType = 1;
            currEntSubType = 0;
        }
        switch (currEntType) {
            case 1:
                drawableId = R.drawable.ent_point;
                stringId = R.string.ent_typeforbtn_point;
                break;
            case 2:
                switch (currEntSubType) {
                    case 1:
                        drawableId = R.drawable.ent_parcel;
                        stringId = R.string.ent_typeforbtn_parcel;
                        break;
                    case 2:
                        drawableId = R.drawable.ent_square2p;
                        stringId = R.string.ent_typeforbtn_square2p;
                        break;
                    case 3:
                        drawableId = R.drawable.ent_rectangle_sideplus3rd;
                        stringId = R.string.ent_typeforbtn_rectangle_sideplus3rd;
                        break;
                    case 4:
                        drawableId = R.drawable.ent_rectangle_centerplusmidpts;
                        stringId = R.string.ent_typeforbtn_rectangle_centerplusmidpoints;
                        break;
                    default:
                        drawableId = R.drawable.ent_pline;
                        stringId = R.string.ent_typeforbtn_pline;
                        break;
                }
                break;
            case 3:
                switch (currEntSubType) {
                    case 0:
                        drawableId = R.drawable.ent_circle_2p;
                        stringId = R.string.ent_typeforbtn_circle_2p;
                        break;
                    default:
                        drawableId = R.drawable.ent_circle_3p;
                        stringId = R.string.ent_typeforbtn_circle_3p;
                        break;
                }
                break;
            case 4:
                drawableId = R.drawable.ent_arc_3p;
                stringId = R.string.ent_typeforbtn_arc_3p;
                break;
            case 5:
            default:
                drawableId = -1;
                stringId = -1;
                break;
            case 6:
                drawableId = R.drawable.ent_triangle_3p;
                stringId = R.string.ent_typeforbtn_triangle;
                break;
            case 7:
                drawableId = R.drawable.ent_tin;
                stringId = R.string.ent_typeforbtn_tin;
                break;
        }
        View currTypeBtn = findViewById(R.id.btn_change_enttype);
        if (currTypeBtn != null) {
            int phase = 0;
            int numPhases = -1;
            ImageButton imgBtn = (ImageButton) currTypeBtn;
            // bJustText true, as passed from onUpdate and the TPS data event, leaves the icon
            // untouched. Otherwise a missing drawable id clears the icon.
            if (!bJustText) {
                if (drawableId > 0) {
                    imgBtn.setImageDrawable(safeGetDrawable(drawableId));
                } else {
                    imgBtn.setImageDrawable(null);
                }
            }
            if (stringId > 0) {
                // the description text is built here but not applied to the button
                getResources().getString(stringId);
                // For multi-point entities the phase counts the current vertex from 1: index 2 of
                // 4 points formats as 3 and 4. A count above 10, or the -1 used when there is no
                // entity, takes the single-number form.
                if (currEntType != 1) {
                    if (selEntity != null) {
                        phase = selEntity.getCurrentPointIndex();
                        numPhases = selEntity.getPointCount();
                    }
                    if (numPhases >= 0 && numPhases <= 10) {
                        StringFormatter.format(Locale.ENGLISH, "\n" + getString(R.string.ent_phase_ithpointofn), phase + 1, numPhases);
                    } else {
                        StringFormatter.format(Locale.ENGLISH, "\n" + getString(R.string.ent_phase_nthpoint), phase + 1);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the device-dependent screen. It resets the measure button colours and installs the
     * top bar of the configured survey device before uninstalling the other one, then updates the
     * installed bar. After that it runs refreshSurveyLayout, sets the background map visibility
     * and refreshes the stakeout reference icon.
     */
    public final void applySurveyDeviceSelection(boolean animated) {
        updateMeasureButtonColors();
        SurveyDeviceSelectorEnum eDevInUse = App.getConfig().getSurveyDevice();
        switch (eDevInUse) {
            case GPS:
                if (this.mTopGNSSBarPanelsInstaller != null) {
                    this.mTopGNSSBarPanelsInstaller.install();
                }
                if (this.mTopTPSBarPanelsInstaller != null) {
                    this.mTopTPSBarPanelsInstaller.uninstall();
                }
                if (this.mTopGNSSBarPanelsInstaller != null) {
                    this.mTopGNSSBarPanelsInstaller.update();
                }
                break;
            case TPS:
                if (this.mTopTPSBarPanelsInstaller != null) {
                    this.mTopTPSBarPanelsInstaller.install();
                }
                if (this.mTopGNSSBarPanelsInstaller != null) {
                    this.mTopGNSSBarPanelsInstaller.uninstall();
                }
                if (this.mTopTPSBarPanelsInstaller != null) {
                    this.mTopTPSBarPanelsInstaller.update();
                }
                break;
            default:
                break;
        }
        refreshSurveyLayout();
        // For GPS, the map is hidden when the road display
        // is not Alignment, or when a demo connection uses the big direction arrow. For TPS, only
        // the road condition applies.
        int bgmapVisi = View.VISIBLE;
        SurveyDeviceSelectorEnum eDevice = App.getConfig().getSurveyDevice();
        ConnectionType eConnKind = GpsDataManager.getInstance().getConnectionType();
        switch (eDevice) {
            case GPS:
                if ((eConnKind == ConnectionType.DEMO && this.mPointStakeoutDisplayMode == PointStakeoutDisplayMode.BigDirArrow) || this.mRoadStakeoutDisplayMode != RoadStakeoutDisplayMode.Alignment) {
                    bgmapVisi = View.GONE;
                }
                break;
            case TPS:
                if (this.mRoadStakeoutDisplayMode != RoadStakeoutDisplayMode.Alignment) {
                    bgmapVisi = View.GONE;
                }
                break;
            default:
                break;
        }
        setVisibility(R.id.bgndmapcontainer, bgmapVisi);
        updateStakeoutReferenceIcon();
    }

    @Override
    public final void SetECompassAzimuth(double azimuth) {
        // The compass azimuth is shown only when an active map converter exists.
        MapScreenConvert mapConverter = getActiveMapConverter();
        if (mapConverter != null) {
            SimpleCompass compass = (SimpleCompass) findViewById(R.id.simplecompass);
            androidx.activity.MeasureScreenUtils.showCompassAzimuth(azimuth, this.mDrawPanelView, mapConverter, compass);
        }
    }

    @Override
    public final synchronized GeoEventBaseActivity.IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(GpsStatus gpsStatus, boolean showWarning) {
        return super.ShowNewIMUCalibrationUIIfRequired(gpsStatus, showWarning);
    }

    /**
     * Called on the stakeout worker thread. The position reaches SurveyController.updatePosition
     * only when the GNSS receiver is the survey device and an active map converter exists.
     * Exceptions are logged here, so the worker keeps running.
     */
    public final void handleGpsStakeResult(PosData processedGPSPos) {
        if (App.getConfig().getSurveyDevice() != SurveyDeviceSelectorEnum.GPS) {
            return;
        }
        try {
            MapScreenConvert mapConv = getActiveMapConverter();
            if (mapConv != null) {
                SurveyController.getInstance().updatePosition(processedGPSPos);
            }
            AppConfig.isGpsActive();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void UpdateGPSSensorRelatedControls() {
        super.UpdateGPSSensorRelatedControls();
        SurveyDeviceSelectorEnum eDevice = App.getConfig().getSurveyDevice();
        if (eDevice == SurveyDeviceSelectorEnum.GPS) {
            View btnStartMeasure = findViewById(R.id.btn_StartMeasure);
            if (btnStartMeasure != null) {
                // -1 as a colour int is opaque white, so portrait uses white and landscape uses
                // the normal button colour. Errors use red at alpha 200.
                int defBackCol = isPortrait() ? -1 : getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal);
                int errorBackCol = Color.argb(200, 255, 0, 0);
                boolean isOk = GpsSensorChecker.check(this, true) == GpsSensorChecker.SensorStatus.ssOk;
                if (isOk && RecordManager.getInstance().getSettings().getRecordMode() == PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO) {
                    // stop-and-go recording also needs a running static session below the 36 limit
                    isOk = GpsDataHolder.getInstance().mDeviceWorkMode.StaticMode.nStatus == 502;
                    if (isOk) {
                        LocationReceiver locationReceiver = LocationManager.get();
                        try {
                            locationReceiver.lock("UpdateGPSSensorRelatedControls()");
                            // The static-session checks run under the receiver lock, so both reads
                            // come from one receiver state.
                            isOk = locationReceiver.isStaticSessionActive();
                            if (isOk) {
                                isOk = locationReceiver.getStaticElapsedTime() < 36.0d;
                            }
                        } finally {
                            locationReceiver.unlock("UpdateGPSSensorRelatedControls()");
                        }
                    }
                }
                btnStartMeasure.setBackgroundColor(isOk ? defBackCol : errorBackCol);
            }
        }
    }

    @Override
    public final void UpdateTPSSensorRelatedControls() {
        // With a total station as survey device, both measure buttons get their normal colours
        // while TPSDataStore reports a connection, and red otherwise.
        super.UpdateTPSSensorRelatedControls();
        SurveyDeviceSelectorEnum eDevice = App.getConfig().getSurveyDevice();
        if (eDevice != SurveyDeviceSelectorEnum.TPS) {
            return;
        }
        View btnStartMeasure = findViewById(R.id.btn_StartMeasure);
        View btnMeasNoStore = findViewById(R.id.btn_ts_measnostore);
        if (TPSDataStore.getInstance().isConnected()) {
            if (btnStartMeasure != null) {
                btnStartMeasure.setBackgroundColor(isPortrait() ? -1 : getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal));
            }
            if (btnMeasNoStore != null) {
                btnMeasNoStore.setBackgroundColor(!isPortrait() ? getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal) : -1);
            }
            return;
        }
        int errorBackCol = Color.argb(200, 255, 0, 0);
        if (btnStartMeasure != null) {
            btnStartMeasure.setBackgroundColor(errorBackCol);
        }
        if (btnMeasNoStore != null) {
            btnMeasNoStore.setBackgroundColor(errorBackCol);
        }
    }

    @Override
    public final void resetClickers() {
        // Resets the clickers that have been bound and skips those still null; the other-buttons
        // clicker also redraws its buttons.
        if (this.m_clklst_selptfromcad != null) {
            this.m_clklst_selptfromcad.reset();
        }
        if (this.m_clklst_btn_choose_cadelementbytap != null) {
            this.m_clklst_btn_choose_cadelementbytap.reset();
        }
        if (this.m_clklst_otherbuttons != null) {
            this.m_clklst_otherbuttons.reset();
            this.m_clklst_otherbuttons.refreshButtons();
        }
    }

    /**
     * The three typed getters ask for the same panel of mSurveyModeId and return it only when it
     * has their type. They return null when the bar is missing or the panel has another type.
     */
    public final XSectionAcquirePanel getMeasurePanel() {
        BaseBarFragment retFragm = null;
        WorkMode curMode = this.mSurveyModeId;
        AcqBarInstaller acqBarInstaller = this.mAcqBarInstaller;
        if (acqBarInstaller != null) {
            retFragm = acqBarInstaller.getPanel(curMode);
        }
        if (retFragm instanceof XSectionAcquirePanel) {
            return (XSectionAcquirePanel) retFragm;
        }
        return null;
    }

    @Override
    public final PointStakeoutDisplayMode getPointStakeoutDisplayMode() {
        return this.mPointStakeoutDisplayMode;
    }

    public final StakeoutPanel getPointPanel() {
        BaseBarFragment retFragm = null;
        WorkMode curMode = this.mSurveyModeId;
        AcqBarInstaller acqBarInstaller = this.mAcqBarInstaller;
        if (acqBarInstaller != null) {
            retFragm = acqBarInstaller.getPanel(curMode);
        }
        if (retFragm instanceof StakeoutPanel) {
            return (StakeoutPanel) retFragm;
        }
        return null;
    }

    public final SurveyPanel getCodePanel() {
        BaseBarFragment retFragm = null;
        WorkMode curMode = this.mSurveyModeId;
        AcqBarInstaller acqBarInstaller = this.mAcqBarInstaller;
        if (acqBarInstaller != null) {
            retFragm = acqBarInstaller.getPanel(curMode);
        }
        if (retFragm instanceof SurveyPanel) {
            return (SurveyPanel) retFragm;
        }
        return null;
    }

    /**
     * The acquisition bar panel of mSurveyModeId, whatever its type; null when the mode has none.
     */
    public final BaseBarFragment getCurrentPanel() {
        AcqBarInstaller acqBarInstaller = this.mAcqBarInstaller;
        if (acqBarInstaller == null) {
            return null;
        }
        return acqBarInstaller.getPanel(this.mSurveyModeId);
    }

    /** Same as {@link #getPointPanel()}. */
    public final StakeoutPanel getStakeoutPanel() {
        return getPointPanel();
    }

    /** Same as {@link #getCodePanel()}. */
    public final SurveyPanel getSurveyPanel() {
        return getCodePanel();
    }

    /** Same as {@link #getMeasurePanel()}. */
    public final XSectionAcquirePanel getXSectionAcquirePanel() {
        return getMeasurePanel();
    }

    @Override
    public boolean isCurrentActivityOptionEnabled() {
        // False whenever another activity is on top. Otherwise it returns the keyed option, which
        // is true when no options exist or the key is absent.
        if (AppConfig2.getTopActivity() != this) {
            return false;
        }
        StaticOptions staticOptions = GetStaticOptions();
        if (staticOptions != null) {
            return staticOptions.getBool("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
        }
        return true;
    }

    public final boolean isAugmentedRealityStakeoutActive() {
        // True only with AR enabled and available, the GNSS receiver as device, point or peg point
        // stakeout, and the AugmentedReality display mode. refreshSurveyLayout hides both side
        // bars while this holds.
        return AppConfig2.bEnableBrataniaAR && AppConfig.isArAvailable() && App.getConfig().getSurveyDevice() == SurveyDeviceSelectorEnum.GPS && (this.mSurveyModeId == WorkMode.WORK_MODE_STAKEOUT_POINT || this.mSurveyModeId == WorkMode.WORK_MODE_STAKEOUT_PEG_POINT) && this.mPointStakeoutDisplayMode == PointStakeoutDisplayMode.AugmentedReality;
    }

    /**
     * Device- and configuration-dependent layout that complements the work-mode passes: demo and
     * heading panels, CubeSP controls, the altimetric profile, side bars, AR and total-station
     * buttons, and a delayed stakeout reference task. applySurveyDeviceSelection and onCreate call
     * it.
     */
    public final void refreshSurveyLayout(){

        // The driver is fetched once here and used for the total-station button checks near the
        // end; it may be null.
        BrataniaTSBaseDriver driver = App.getInstance().getTsDriver("MainSurveyActivity.InitialUI");
        DeviceType deviceType = App.getInstance().getDeviceType();
        switch (deviceType)
        {
            case GPS:
                GnssSettings profile = DataLinkConfig.getInstance().getGnssProfile();
                // The demo controls button is shown only in demo mode and not with augmented reality/big arrow display
                int visibilityFakeGpsButton = GpsDataManager.getInstance().getConnectionType() ==
                        ConnectionType.DEMO
                        && mPointStakeoutDisplayMode !=
                        PointStakeoutDisplayMode.BigDirArrow
                        && mPointStakeoutDisplayMode !=
                        PointStakeoutDisplayMode.AugmentedReality ?
                        View.VISIBLE :
                        View.GONE;

                setVisibility(R.id.btn_showfakegpsctrlpanel, visibilityFakeGpsButton);
                setVisibility(R.id.ll_fakegpsctrlpanel, View.GONE);
                setVisibility(R.id.btn_setfakecurrpos_ts, View.GONE);

                // The heading panel appears when the GNSS profile enables heading or a heading
                // sensor exists; the wire panel needs CubeSP.
                int visibilityHdtPanel = profile.isHeadingEnabled() || LocationManager.getDefault().getHeadingSensor() != null ? View.VISIBLE : View.GONE;
                boolean bWireMeasure = AppConfig.isCubeSpEnabled();
                setVisibility(R.id.ll_hdtpanel, visibilityHdtPanel);
                setVisibility(R.id.ll_wirepanel, bWireMeasure ? View.VISIBLE : View.GONE);


                break;
            case TPS:
                // On a total station, the station's fake-position button replaces the GNSS demo
                // button and shows only for a demo connection.
                visibilityFakeGpsButton =
                        TSDriverManager.getInstance().getDeviceConnectionType() == TSConnectionType.DEMO ?
                                View.VISIBLE :
                                View.GONE;

                setVisibility(R.id.btn_showfakegpsctrlpanel, View.GONE);
                setVisibility(R.id.ll_fakegpsctrlpanel, View.GONE);
                setVisibility(R.id.btn_setfakecurrpos_ts, visibilityFakeGpsButton);
                break;
            default:
                break;
        }


        if (AppConfig.isCubeSpEnabled()) {
            CubeSpSettings project = CubeSpProject.getInstance();
            // In CubeSP stakeout, the compass follows the project's hidecompass option and the
            // target info row is hidden for STD-ROOFTROLLEY. Outside stakeout the stakeout-only
            // controls are hidden and the compass is shown.
            if (mSurveyModeId.isStakeoutMode()) {
                // enable/disable the compass from project
                setVisibility(R.id.ll_compass, project.getBool("hidecompass") ? View.GONE : View.VISIBLE);
                setVisibility(R.id.btn_undoptstakeout, View.VISIBLE);
                setVisibility(R.id.btn_CubeSP_CalibrateWireEncoder, View.VISIBLE);
                setVisibility(R.id.ll_cubesp_tgt_info,
                        (!CubeSpConfig.getInstance().getSurveyMode().equals("STD-ROOFTROLLEY") ? View.VISIBLE : View.GONE));
            } else {
                // set the compass to visible
                setVisibility(R.id.ll_compass, View.VISIBLE);
                setVisibility(R.id.btn_undoptstakeout, View.GONE);
                setVisibility(R.id.btn_CubeSP_CalibrateWireEncoder, View.GONE);
                setVisibility(R.id.ll_cubesp_tgt_info, View.GONE);
            }

            setVisibility(R.id.btn_showptnamesopts, View.VISIBLE);
            setVisibility(R.id.btn_layers, View.GONE);
        }
        else
        {
            // Without CubeSP, the compass needs fusion, magnetic and calibration all switched on.
            boolean bCompassVisible = !CompassState.isFusionOff() && !CompassState.isMagneticOff() && !CompassState.isCalibOff();
            setVisibility(R.id.ll_compass, bCompassVisible ? View.VISIBLE : View.GONE);
            if (!AppConfig.isFullVersion() || !AppConfig.hasFeature(6)) {
                setVisibility(R.id.btn_showptnamesopts, View.GONE);
                setVisibility(R.id.btn_layers, View.GONE);
                setVisibility(R.id.btnBkgndColorSwap, View.GONE);
            }
            setVisibility(R.id.btn_undoptstakeout, View.GONE);
            setVisibility(R.id.btn_CubeSP_CalibrateWireEncoder, View.GONE);
            setVisibility(R.id.ll_cubesp_tgt_info, View.GONE);
        }
        if (mAltimetricProfile != null) {
            // Only shown in CubeSP stakeout
            int visibility = AppConfig.isCubeSpEnabled() && mSurveyModeId.isStakeoutMode() ?
                    View.VISIBLE : View.GONE;
            // The profile stays visible only for a virtual parallel alignment whose heights come
            // from the elevation points of the virtual alignments. The alignment type is read
            // under the project data read lock, which the finally releases.
            if (visibility == View.VISIBLE) {
                ProjectData pd = PointDataManager.getInstance().getProjectData();
                boolean bShowMultipieChart = false;
                try {
                    pd.LockForReading("HideShowAltimetricProfile");
                    bShowMultipieChart = pd.getAlignment().getType() == AlignmentType.VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA;
                } finally {
                    pd.UnlockForReading("HideShowAltimetricProfile");
                }
                if (bShowMultipieChart) {
                    CubeSpAlignmentProject project = (CubeSpAlignmentProject)ProjectManager.getInstance().getCurrentProject(false);
                    boolean bHeights = project.heightStkoutMode == HeightStakeoutMode.ByElevationPointsOfVirtualAlignments;
                    if (bHeights) {
                        // The drawer is created once and then kept; a non-virtual alignment
                        // removes it.
                        if (mAltimetricProfile.getCustomDrawer() == null) {
                            mAltimetricProfile.setCustomDrawer(new AltimetricDrawer());
                        }
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                } else {
                    mAltimetricProfile.setCustomDrawer(null);
                    visibility = View.GONE;
                }
            }
            mAltimetricProfile.setVisibility(visibility);
        }


        updateContinueShowLayoutGps();
        updateContinueShowLayoutTps();

        // In AR stakeout both side bars become INVISIBLE instead of being refreshed.
        if(!isAugmentedRealityStakeoutActive()){
            if (mSideBtnsClkListener!=null){
                mSideBtnsClkListener.refresh();
            }
        }
        else {
            setVisibility(R.id.leftBar, View.INVISIBLE);
            setVisibility(R.id.rightBar, View.INVISIBLE);
        }

        updateEntityTypeButton(false);

        if ((AppConfig2.bEnableBrataniaAR) && (AppConfig.isFullVersion()))
        {
           setVisibility(R.id.btn_stkout_mode_augreality, View.VISIBLE);
        }
        else
        {
            setVisibility(R.id.btn_stkout_mode_augreality, View.INVISIBLE);
        }

        // On a total station, aim-to-point also needs feature 5 and the stop button needs CanStop
        // support. The no-store measure button shows whenever a total station is the device.
        if (deviceType == DeviceType.TPS) {
            boolean bTsMotorCanRotateTo = (driver != null) && driver.SupportsFunction(TSFunctionsEnum.MotorRotateTo);
            boolean bTsAimToRover = bTsMotorCanRotateTo && AppConfig.isAimToRoverEnabled();

            boolean bCanStopButton = (driver != null) && driver.SupportsFunction(TSFunctionsEnum.CanStop);

            setVisibility(R.id.btn_tsaimtorover, bTsAimToRover ? View.VISIBLE : View.GONE);
            if (AppConfig.hasFeature(5)) {
                setVisibility(R.id.btn_tsaimtopt, bTsMotorCanRotateTo ? View.VISIBLE : View.GONE);
            } else {
                setVisibility(R.id.btn_tsaimtopt, View.GONE);
            }

            setVisibility(R.id.btn_StopMeasure, bCanStopButton ? View.VISIBLE : View.GONE);

            setVisibility(R.id.btn_ts_measnostore, View.VISIBLE);

            // Hide stakeout display button if a TPS is connected
            setVisibility(R.id.btn_stkout_mode_navdir, View.GONE);
            setVisibility(R.id.btn_stkout_mode_bigdir, View.GONE);
        } else {
            setVisibility(R.id.btn_tsaimtorover, View.GONE);
            setVisibility(R.id.btn_tsaimtopt, View.GONE);
            setVisibility(R.id.btn_ts_measnostore, View.GONE); // TPS auto record modes
            setVisibility(R.id.btn_StopMeasure, View.GONE);

            // Big arrow button is hidden in road modes not displaying the alignment
            boolean bGnssArrowButtons;
            // In road modes the big-arrow button is made INVISIBLE unless the alignment display is
            // active; outside road modes it is visible.
            WorkMode wmCurr = SurveyController.getInstance().getCurrentMode();
            switch (wmCurr) {
                case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
                case WORK_MODE_STAKEOUT_NEWROADS:
                    bGnssArrowButtons = true;
                    if (mRoadStakeoutDisplayMode == RoadStakeoutDisplayMode.Alignment) {
                        bGnssArrowButtons = false;
                    }
                    break;
                default:
                    bGnssArrowButtons = false;
                    break;
            }

            // Show stakeout display buttons if a TPS is not connected
            setVisibility(R.id.btn_stkout_mode_bigdir, bGnssArrowButtons ? View.INVISIBLE : View.VISIBLE);
            setVisibility(R.id.btn_stkout_mode_navdir, View.VISIBLE);

        }

        // CubeSP display modes
        if (AppConfig.isCubeSpEnabled() && mSurveyModeId.isStakeoutMode()) {
            // Makes a default choice
            if (m_clklst_cubesp_dispmode != null)
                m_clklst_cubesp_dispmode.applyDefaultMode();
            CubeSpSettings project = CubeSpProject.getInstance();
            // Known survey modes need no specific handling here
            switch (CubeSpConfig.getInstance().getSurveyMode()) {
                case "STD-BYPTS":
                case "STD-BYPTS-NOAB":
                case "STD-ROOFTROLLEY":
                case "STD-BYROWS":
                case "STD-POSINCAZMCHK":
                default:
                    break;
            }
            // applyDefaultMode has already run just above. The stakeout movement panel is hidden
            // when the project draws stakeout arrows on screen (stkarrowsmode onscreen), and shown
            // otherwise.
            boolean bDispArrows = !project.hasValue("stkarrowsmode", "onscreen");
            StakeoutPanel panel = getPointPanel();
            if(panel != null) {
                // Movement buttons are hidden when the arrows are drawn on screen
                View panelView = panel.getView();
                if (panelView != null) {
                    View stakeoutMovementPanel = panelView.findViewById(R.id.stkout_movement_panel);
                    if(stakeoutMovementPanel != null) {
                        stakeoutMovementPanel.setVisibility(bDispArrows ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }

        setVisibility(R.id.btn_debug_recalctin, View.GONE);


        updateAcqModeIcon();
        HandleDrawingAreaSizeChange(false);


        // Deferred stakeout update
        if(mSurveyModeId.isStakeoutMode()){
            final StakeoutRefChanger refChanger = getStakeoutRefChanger();
            if(refChanger != null){
                // The stakeout reference task runs 300 ms later with the device type captured now,
                // so a device change in between does not alter what the task receives.
                final DeviceType cachedType = deviceType;
                getMainThreadGenericHandler().postDelayed(new StakeoutDelayedTask(this, cachedType, refChanger), 300);
            }
        }

        // Both side bars are asked to lay out again so the visibility changes above take effect.
        View leftBar = findViewById(R.id.leftBar);
        if(leftBar != null){
            leftBar.requestLayout();
        }

        View rightBar = findViewById(R.id.rightBar);
        if(rightBar != null){
            rightBar.requestLayout();
        }
    }

    /**
     * Builds and installs the GNSS top bar; its second argument is false in simple mode.
     */
    public void initTopGnssBar(Bundle savedInstanceState)
    {
        mTopGNSSBarPanelsInstaller = new GnssBarPanelsInstaller(this, gnnstopbarintf);
        mTopGNSSBarPanelsInstaller.install(false, !AppConfig.isSimpleMode());
    }


    /**
     * Records a GNSS point in recordMode for the controller's GNSS work mode. A sensor problem
     * stops recording unless the new IMU sensor is in use, and in tilt-correction mode that sensor
     * must also pass the calibration check. A new IMU sensor in another mode goes ahead despite
     * the problem.
     */
    public void recordPoint(PointRecordMode recordMode, boolean bStoreCodeNameConnect)
    {
        // Check GPS sensor and possible IMU calibration query
        GpsSensorChecker.GpsSensorState gpsState =
                GpsSensorChecker.check(this, false);

        if (gpsState != GpsSensorChecker.GpsSensorState.ssOk) {
            boolean bHasNewIMU = LocationSensorManager.getInstance().getSensorType() == LocationSensorType.stNewIMUSensor;
            if (!bHasNewIMU)
                return;
            SensorMode currDevMode1 = CubeConfigSettings.getInstance().getSensorMode();
            if (currDevMode1 == SensorMode.smTiltCorrection) {
                GeoEventBaseActivity.IMUCalibrationStatus eCalibResult = ShowNewIMUCalibrationUIIfRequired(null, true);
                if (eCalibResult != GeoEventBaseActivity.IMUCalibrationStatus.AllOk) {
                    return;
                }
            }
        }

        // Save current point name and code
        String name = PointNameGenerator.getInstance().getPointName();
        PointRecordData recData = PointNameGenerator.getInstance().getRecordData();
        String code = recData.getCodeId();
        String description = recData.getCodeName();

        // Record point
        GpsRecord record = RecordManager.getInstance().createRecord(
                SurveyController.getInstance().getGnssWorkMode(),
                recordMode);

        switch (recordMode) {
            default:
                // Written back after createRecord, restoring the name, auto-increment flag, code
                // and description captured before it.
                PointNameGenerator.getInstance().setPointName(name, PointNameGenerator.getInstance().isAutoIncrement());
                recData.setCodeId(code);
                recData.setCodeName(description);
                record.mPointStoredListener = this;

                // Stop&Go requires raw data recording
                DeviceWorkMode workModeConfig =
                        GpsDataHolder.getInstance().mDeviceWorkMode;
                // Stop-and-go needs raw recording on the rover. Without it a toast is shown and
                // nothing is recorded.
                if (record.getRecordMode() == PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO
                        && !workModeConfig.RoverMode.RecordRaw) {
                    makeTextString(R.string.toast_record_stop_and_go_failed, false);
                    return;
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null)
                    return;
                // Each work mode validates through its own panel before startRecording. In survey,
                // point or road stakeout and cross-section modes, a missing panel means nothing is
                // recorded.
                WorkMode workMode = SurveyController.getInstance().getGnssWorkMode();
                // Survey mode
                if (workMode ==
                        WorkMode.WORK_MODE_SURVEY) {
                    SurveyPanel surveyPanel =
                            getCodePanel();
                    if (surveyPanel != null) {
                        surveyPanel.updatePointInfo();
                        if (PointNameGenerator.getInstance().getPointName().isEmpty()) {
                            // Do not store with an empty point name
                            makeTextString(R.string.toast_point_name_null, false);
                            surveyPanel.onEmptyPointName();
                            // break leaves the single-case switch, which ends the method without
                            // recording.
                            break; // <--- exit
                        }
                        record.startRecording(true, true);
                    }
                }
                // Stakeout mode
                else if ((workMode ==
                        WorkMode.WORK_MODE_STAKEOUT_POINT
                        || workMode ==
                        WorkMode.WORK_MODE_STAKEOUT_NEWROADS)) {
                    StakeoutPanel stakeoutPanel = getPointPanel();
                    if (stakeoutPanel != null) {
                        record.startRecording(true, true);
                    }
                }

                // Acquire road point
                else if (workMode ==
                        WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {
                    XSectionAcquirePanel panel = getMeasurePanel();
                    if (panel != null) {
                        View v = panel.getView();
                        if (v != null) {
                            // Cross-section acquisition copies the name and code typed in the
                            // panel into the name generator before the empty-name check. The code
                            // name comes from the TAG_CODENAME2 tag when it is a String, and is
                            // empty otherwise.
                            TextView edit = (TextView) v.findViewById(R.id.acqptinfo_ptname_edit);
                            if (edit != null) {
                                panel.mParamPtName = edit.getText().toString();
                                if (panel.mParamPtName == null)
                                    panel.mParamPtName = "";
                                PointNameGenerator.getInstance().setPointName(panel.mParamPtName, false);
                            }
                            edit = (TextView) v.findViewById(R.id.acqptinfo_ptcode_edit);
                            if (edit != null) {
                                panel.mParamPtCodeID = edit.getText().toString();
                                if (edit.getTag(R.id.TAG_CODENAME2) instanceof String) {
                                    panel.mParamPtCodeName = (String)edit.getTag(R.id.TAG_CODENAME2);
                                } else {
                                    panel.mParamPtCodeName = "";
                                }
                                if (panel.mParamPtCodeID == null) {
                                    panel.mParamPtCodeID = "";
                                    panel.mParamPtCodeName = "";
                                }
                                PointRecordData prData = PointNameGenerator.getInstance().getRecordData();
                                prData.setCodeId(panel.mParamPtCodeID);
                                prData.setCodeName(panel.mParamPtCodeName);
                            }
                        }
                        if (PointNameGenerator.getInstance().getPointName().isEmpty()) {
                            makeTextString(R.string.toast_point_name_null, false);
                            panel.onEmptyPointName();
                            break;
                        }
                        record.startRecording(true, true);
                    }
                }
                // CubeSP modes: start/store
                else if (workMode ==
                        WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
                    // CubeSP stakeout records under the current target's name when it has one, and
                    // records even without a target.
                    StakeoutTarget target = StakeoutManager.getInstance().getCurrentTarget();
                    if(target != null) {
                        if (!target.strTargetPtName.isEmpty()) {
                            PointNameGenerator.getInstance().usePointName(
                                    target.strTargetPtName);
                        }
                    }
                    record.startRecording(true, true);
                } else {
                    record.startRecording(true, true);
                }
                break;
        } // switch
    }


    /**
     * Lets the user pick a layer element for a peg point (request 5). In line stakeout the screen
     * switches to peg stakeout in place and remembers the mode to return to. In other modes a new
     * survey screen is started in peg point mode through the SurveyWorkModeId extra. A cancel
     * changes nothing beyond the mode restore done first.
     */
    @Override
    public final void startSelectLayersForPegPoint() {
        if (WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == SurveyController.getInstance().getCurrentMode())
            SurveyController.getInstance().restorePreviousMode();

        // Display UI for selecting measuring target
        Intent it = new Intent(this, SelectLayersElementActivity.class);
        startActivityForResultWithHandler(it, 5, new ActivityResultHandler() {
            @Override
            public final void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Load new peg point
                    switch (getSurveyModeId(MainSurveyActivity.this)) {
                        case WORK_MODE_STAKEOUT_LINE:

                            WorkMode lastMode = SurveyController.getInstance().getCurrentMode();
                            StakeoutLineManager.getInstance().setPreviousMode(lastMode);
                            // Switch to peg point stakeout
                            SurveyController.getInstance().setWorkMode(
                                    WorkMode.WORK_MODE_STAKEOUT_PEG_POINT);
                            // Update measure mode view
                            updateMeasureModeControls();
                            break;
                        default:
                            // Restart activity in peg point mode
                            Intent it = new Intent(MainSurveyActivity.this, MainSurveyActivity.class);
                            it.putExtra("SurveyWorkModeId", WorkMode.WORK_MODE_STAKEOUT_PEG_POINT.asInt());
                            startActivity(it);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Stores a total station point record.
     */
    public final void storePointRecord(PointRecordMode ptRecMode, boolean bMeasureFirst, boolean bNoName) {
        // Needs a connected total station with a defined station. With bMeasureFirst false, a
        // fresh TpsRecordImpl replaces the current record for the TPS work mode before storing;
        // with true, the existing record is reused. The name and code read first are written back
        // before storing.
        if (!ensureTsStationDefined(this))
            return;

        // Save current point name and code
        String name = PointNameGenerator.getInstance().getPointName();
        boolean autoInc = PointNameGenerator.getInstance().isAutoIncrement();
        PointRecordData recData = PointNameGenerator.getInstance().getRecordData();
        String code = recData.getCodeId();
        String description = recData.getCodeName();

        // Record point
        TpsRecord record = TpsRecordManager.getCurrentRecord();
        // The work mode used to file the new record is read here; the checks below read the mode
        // from the controller again as an int.
        WorkMode workModeID = SurveyController.getInstance().getTpsWorkMode();

        // Build related recorder
        switch (ptRecMode) {
            default:
                if (!bMeasureFirst){
                    TpsRecordImpl newRecord = new TpsRecordImpl();
                    record = newRecord;
                    TpsRecordManager.setCurrentRecord(workModeID, newRecord);
                }
                break;
        }

        PointNameGenerator.getInstance().setPointName(name, autoInc);
        recData.setCodeId(code);
        recData.setCodeName(description);
        record.mPointStoredListener = this;

        FragmentManager manager = getSupportFragmentManager();
        if (manager == null)
            return;

        // Elaborate data
        int modeId = SurveyController.getInstance().getTpsWorkMode().asInt();
        // Survey and cross-section acquisition refuse an empty point name. Point stakeout stores
        // only when its panel exists, and other modes store directly.
        if ((modeId == WorkMode.WORK_MODE_SURVEY.asInt()) ||
                (modeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS.asInt())) {
            SurveyPanel surveyPanel =
                    getCodePanel();
            if (surveyPanel != null) {
                surveyPanel.updatePointInfo();
                if (PointNameGenerator.getInstance().getPointName().isEmpty()) {
                    // Do not store with an empty point name
                    makeTextString(R.string.toast_point_name_null, false);
                    surveyPanel.onEmptyPointName();
                    return; // <--- exit
                }
                record.storePoint(bNoName);
            }
        }
        else if (modeId == WorkMode.WORK_MODE_STAKEOUT_POINT.asInt()) {
            StakeoutPanel stakeoutPanel = getPointPanel();
            if (stakeoutPanel != null) {
                record.storePoint(bNoName);
            }
        } else {
            record.storePoint(bNoName);
        }
    }


    /**
     * Updates the background colors of the measure buttons
     */
    public final void updateMeasureButtonColors() {
        // Portrait gives white and landscape the normal colour for both measure buttons; the
        // sensor checks may later turn them red.
        View measToGPS = findViewById(R.id.btn_StartMeasure);
        View measNoStore = findViewById(R.id.btn_ts_measnostore);
        if (measToGPS != null)
            measToGPS.setBackgroundColor(isPortrait() ?
                    Color.WHITE :
                    getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal));
        if (measNoStore != null)
            measNoStore.setBackgroundColor(!isPortrait() ?
                    getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal) :
                    Color.WHITE);
    }

	@Override
	public final void finish() {
		// Exit is intercepted. While an automatic recording runs, a dialog asks first and finish
		// returns. If the controller has a return mode, the screen goes back to that mode and
		// stays open. Otherwise the previous mode from the intent is restored, the map view
		// manager released, the stakeout worker stopped and the activity finished.
		StoreRecordMode storeRecordMode;
		switch (App.getInstance().getDeviceType()) {
			case GPS:
				storeRecordMode = RecordManager.getInstance().getGpsRecord().getStoreRecordMode();
				// 处于自动采点模式，提示不可退出
				if (storeRecordMode != StoreRecordMode.STORERECORD_MODE_NULL) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.dialog_prompt)
							.setMessage(R.string.dialog_message_recording_auto_point)
							.setPositiveButton(R.string.button_ok, new GpsAutoRecordExitConfirmListener(this))
							.setNegativeButton(R.string.button_cancel, new GpsAutoRecordExitCancelListener(this))
							.show();
					return;
				}

				// With a return mode, the GNSS path reapplies the GNSS work mode quickly and the
				// TPS path runs setSurveyMode; both then update mode info and refresh, and the
				// activity stays open.
				if(SurveyController.getInstance().hasReturnMode() == true) {
					setSurveyWorkModeQuick(SurveyController.getInstance().getGpsWorkMode(),false, true);
					updateWorkModeInfo();
					refreshScreen();
					return;
				} else if(mPrevSurveyModeId != WorkMode.WORK_MODE_NULL) {
					SurveyController.getInstance().setWorkMode(mPrevSurveyModeId);
				}
				break;
			case TPS:
				storeRecordMode = TpsRecordManager.getInstance().getStoreRecordMode();
				// 处于自动采点模式，提示不可退出
				if (storeRecordMode != StoreRecordMode.STORERECORD_MODE_NULL) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.dialog_prompt)
							.setMessage(R.string.dialog_message_recording_auto_point)
							.setPositiveButton(R.string.button_ok, new TpsAutoRecordExitConfirmListener(this))
							.setNegativeButton(R.string.button_cancel, new TpsAutoRecordExitCancelListener(this))
							.show();
					return;
				}
				if(SurveyController.getInstance().hasReturnMode() == true) {
					setSurveyMode(SurveyController.getInstance().getTpsWorkMode(),false, false);
					updateWorkModeInfo();
					refreshScreen();
					return;
				} else if(mPrevSurveyModeId != WorkMode.WORK_MODE_NULL) {
					SurveyController.getInstance().setWorkMode(mPrevSurveyModeId);
				}
				break;
		}

		// Reached only on the paths that actually finish; the dialog and return-mode paths
		// returned earlier.
		MapViewManager.getInstance().release();

		// The flag is set before the interrupt: the interrupt wakes the worker from wait, and the
		// flag keeps the loop from waiting again.
		try {
			// 关闭 GNSS 放样线程
			mGNSSStakeoutThread.isTerminated = true;
			mGNSSStakeoutThread.interrupt();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/***
	 * 绑定界面按钮的点击监听。
	 */
	public void bindClickListeners() {
		// Binds buttons for mSurveyModeId, so it needs the mode already known. onCreate calls it
		// once, and later mode changes through setSurveyWorkMode or setSurveyMode do not rebind.
		// Fields set here are read later by resetClickers, onUpdate, OnReceivePacket and the radio
		// detection handler.
		boolean usecubesp = AppConfig.isCubeSpEnabled();

		setOnClickListener(R.id.btn_selptfromcad, m_clklst_selptfromcad = new com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker(this));
		// Both CAD point selection buttons share one clicker. Below, the point list button changes
		// role: CubeSP stakeout binds the staked-out list button instead, triangle mode turns it
		// into elevation control plus a popup button, and other modes open the point list.
		setOnClickListener(R.id.btn_selptfromcad2, m_clklst_selptfromcad);
		// 施工透明屏、放样列表按钮
		if (this.mSurveyModeId == WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
			setOnClickListener(R.id.btn_stakedoutlist, new StakedOutListClicker(this, new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					super.onResult(requestCode, data);
				}
			}));
		} else if (this.mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE) {
			setTextViewText(R.id.btn_pointlist, R.string.title_elevation_control);
			setOnClickListener(R.id.btn_pointlist, new TrianglePointListClicker(this, new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					super.onResult(requestCode, data);
				}
			}));
			setOnClickListener(R.id.btn_popup, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getSurveyModeId(MainSurveyActivity.this) == WorkMode.WORK_MODE_TRIANGLE) {
						MainSurveyActivity activity = MainSurveyActivity.this;
						androidx.appcompat.app.AlertDialog dialog = null;
						try {
							// The popup is a square 80% of the smaller visible screen side. A 1080
							// x 1920 frame gives 864 x 1536, hence 864 x 864. The layout depends
							// on whether the height stakeout shows arrows.
							boolean is_inside_mode_with_arrows = HeightStakeoutConfig.getInstance().isShowArrows();
							int dialogLayoutId = is_inside_mode_with_arrows ? R.layout.dialog_heightstakeout_popup_with_arrows : R.layout.dialog_heightstakeout_popup;
							String dialogInfo = is_inside_mode_with_arrows ? "WORK_MODE_TRIANGLE_WITH_ARROWS" : "WORK_MODE_TRIANGLE";
							Rect rect = new Rect();
							activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect); //Rect为了得到屏幕的尺寸
							int width = rect.width();	//屏幕宽
							int height = rect.height();	//屏幕高
							width= (int)(width*0.8f);
							height= (int)(height*0.8f);
							int surveyPopupDialogSize = Math.min(width, height);
							androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainSurveyActivity.this);
							builder.setCancelable(false);
							LayoutInflater inflater = activity.getLayoutInflater();
							View layout = inflater.inflate(dialogLayoutId, null);
							builder.setView(layout);
							dialog = builder.create();
							View btnCancel = layout.findViewById(R.id.btn_cancel);
							if (btnCancel != null)
								btnCancel.setOnClickListener(new TrianglePopupCancelListener(MainSurveyActivity.this, dialog));
							// The dialog is registered for dismissal under dialogInfo before its
							// window gets the transparent background and square size.
							// TrianglePopupTask starts last, once the layout exists.
							dialog.show();
							activity.addDialogToDismiss(dialogInfo, dialog);
							Window window = dialog.getWindow();
							if (window != null) {
								window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
								lp.copyFrom(window.getAttributes());
								lp.width = surveyPopupDialogSize;
								lp.height = surveyPopupDialogSize;
								window.setAttributes(lp);
							}
							layout.requestLayout();
							TrianglePopupTask.start(activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			setOnClickListener(R.id.btn_pointlist, new PointListClicker(this, false, PointSelectMode.Invalid,new ActivityResultHandler() {
				@Override
				public void onResult(int requestCode, Intent data) {
					// After the point list closes, in survey or cross-section acquisition, the
					// code panel's edits are applied and the current name is made unique among the
					// project's point names. A name already stored is replaced by what makeUnique
					// returns, and a toast says so. An empty name is checked as 1.
					boolean allowchangeptname;
					switch (App.getInstance().getDeviceType()) {
						case GPS:
							WorkMode wm = SurveyController.getInstance().getGpsWorkMode();
							allowchangeptname = wm == WorkMode.WORK_MODE_SURVEY || wm == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS;
							break;
						case TPS:
							wm = SurveyController.getInstance().getTpsWorkMode();
							allowchangeptname = wm == WorkMode.WORK_MODE_SURVEY || wm == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS;
							break;
						default:
							allowchangeptname = false;
							break;
					}
					if (allowchangeptname) {
						SurveyPanelController codepanel = getCodePanel();
						if (codepanel != null) {
							codepanel.applyEdits();

							// 检测当前测点名称是否与已存测点名称重名，若重名，提示用户，并生成新的测点名，赋值给当前测点。
							String AtPointName = PointNameGenerator.getInstance().getCurrentName();
							if (AtPointName.isEmpty()) AtPointName = "1";
							//统计当前工程测点（去重）
							String strNewPtName = names.NameUtils.makeUnique(DataManager.getInstance().getPointNames(), AtPointName, false, 1);

							if (!AtPointName.equals(strNewPtName)) {
								// 更新当前测点名称，并赋值给codepanel
								synchronized (codepanel) {
									PointNameGenerator.getInstance().setCurrentName(strNewPtName, false);
								}
								codepanel.refreshPointName();
								// 提示用户测点已重名
								makeTextString(R.string.toast_currpointnamechangedbecauseofnamecollision, false);
							}
						}
					}
				}
			}));
		}
		setOnClickListener(R.id.btn_tsaimtorover, new TsAimToRoverClicker(this));
		// Aim-to-point is bound only with level 5.
		if (AppConfig.hasLevel(5))
			setOnClickListener(R.id.btn_tsaimtopt, new TsAimToPointClicker(this));

		StakeSideClicker btn_dialog = new StakeSideClicker(this);
		setOnClickListener(R.id.imageButton_StakeLeft, btn_dialog);
		setOnClickListener(R.id.imageButton_StakeRight, btn_dialog);
		setOnClickListenerToThis(new int[]{R.id.imageButton_Peg});

		StartMeasureClickTarget starMeasureClickTarget = getStartMeasureClickTarget();
		Objects.requireNonNull(starMeasureClickTarget);
		// The store button and the no-store measure button share one StartMeasureClickTarget but
		// get separate clickers with different button types; both also take long clicks.
		setOnClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure = new StartMeasureClicker(starMeasureClickTarget, StartMeasureClicker.ButtonType.btStore, false));
		setOnLongClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure);

		StartMeasureClicker clicker = new StartMeasureClicker(starMeasureClickTarget, StartMeasureClicker.ButtonType.btMeasureNoStore, false);
		setOnClickListener(R.id.btn_ts_measnostore, clicker);
		setOnLongClickListener(R.id.btn_ts_measnostore, clicker);

		setOnClickListener(R.id.btn_StopMeasure, new StopMeasureClicker(starMeasureClickTarget));

		// 关闭开/闭测量屏
		CloseProcessClicker btprocess = new CloseProcessClicker(starMeasureClickTarget);
		// button_stop and button_close share one CloseProcessClicker.
		setOnClickListener(R.id.button_stop, btprocess);

		// 关闭开/闭测量屏
		setOnClickListener(R.id.button_close, btprocess);

		// 准备采集案例按钮
		setOnClickListener(R.id.btn_new_cad, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityNewCAD.launch(MainSurveyActivity.this, true);
			}
		});

		// 全站仪镜头按钮
		setOnClickListener(R.id.btn_ts_camera, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Camera permission is requested with request code 65000, and
				// CameraPermissionHandler receives the outcome.
				requestPermissionsWithHandler(65000, new String[] {android.Manifest.permission.CAMERA}, new CameraPermissionHandler(MainSurveyActivity.this, true));
			}
		});

		// 测量面积按钮
		setOnClickListener(R.id.btn_measurearea, new MeasureAreaClicker(this));

		// 点选CAD元素按钮
		setOnClickListener(R.id.btn_choose_cadelementbytap, m_clklst_btn_choose_cadelementbytap = new CadElementTapClicker(this));


		// 调试相关
		m_clklst_otherbuttons = new OtherButtonsClicker(this);
		// Demo, debug and display buttons all go to one OtherButtonsClicker, which also handles
		// the two fake-position seek bars below.
		setOnClickListener(new int[]{	R.id.btn_setfakecurrpos_ts,
										R.id.btn_setfakecurrpos_gps,
										R.id.btn_showfakegpsctrlpanel,
										R.id.btn_undoptstakeout,
										R.id.btn_fakeposisstatic_gps,
										R.id.btn_fakeposspeed_less,
										R.id.btn_fakeposspeed_plus,
										R.id.btn_movefakecurrpos_left,
										R.id.btn_movefakecurrpos_right,
										R.id.btn_movefakecurrpos_top,
										R.id.btn_movefakecurrpos_bottom,
										R.id.btn_rotfakecurrdir_left,
										R.id.btn_rotfakecurrdir_right,
										R.id.btn_fakepos_zinc,
										R.id.btn_fakepos_zset,
										R.id.btn_fakepos_zdec,
										R.id.btn_fakepos_heading,
										R.id.btn_fakerec,
										R.id.btn_debug_recalctin,
										R.id.btn_showptnamesopts,
										R.id.btn_layers,
										R.id.btnBkgndColorSwap
		}, m_clklst_otherbuttons);
		if (AppConfig.isCubeSpEnabled() || AppConfig.isDeveloperMode()) {
			setOnLongClickListener(R.id.btn_showptnamesopts, m_clklst_otherbuttons);
		}
		AppConfig.isDeveloperMode();
		setOnSeekBarChangeListener(new int[] { R.id.seekbar_fakepos_heading, R.id.seekbar_fakepos_wire }, m_clklst_otherbuttons);

		AcquisitionClicker childRadiogroupClicker = new AcquisitionClicker(this);
		// The acquisition entity buttons, the type and mode buttons, tools and end-acquisition
		// share one AcquisitionClicker; fast coding is added only with level 5.
		setOnClickListener(new int[] {
				// 采集
				R.id.btn_acq_point_parent,
				R.id.btn_acq_pline_parent,
				R.id.btn_acq_parcel_parent,
				R.id.btn_acq_square2p_parent,
				R.id.btn_acq_rectable_sideplus3rd_parent,
				R.id.btn_acq_rectable_centerplusmidpoints_parent,
				R.id.btn_acq_arc3p_parent,
				R.id.btn_acq_circle2p_parent,
				R.id.btn_acq_circle3p_parent,
				R.id.btn_acq_tin_parent,
				R.id.btn_acq_triangle_parent,
				// 编辑
				R.id.btn_change_enttype,
				R.id.btn_change_acqmode,
				// 其它
				R.id.btn_surveytools,
				// 停止采集
				R.id.btn_end_entacq,
		}, childRadiogroupClicker);
		if (AppConfig.hasLevel(5)) {
			setOnClickListener(R.id.btn_fastcoding, childRadiogroupClicker);// 快捷编码
			setOnLongClickListener(R.id.btn_fastcoding, childRadiogroupClicker);// 快捷编码
		}

		StakeoutModeClicker childRadiogroupClicker2 = new com.bratania.survey.mainsurveyactivityclickers.StakeoutModeClicker(this);
		setOnClickListener(new int[] {
				// 编辑
				R.id.btn_change_stakeoutreference,
				R.id.btn_stkout_mode_navdir,
				R.id.btn_stkout_mode_bigdir,
				R.id.btn_stkout_mode_augreality,
				// 其它
				R.id.btn_stakeouttools,
		}, childRadiogroupClicker2);

		// Road buttons are bound only in developer mode with level 6, so elsewhere m_clklst_roads
		// stays null.
		if (AppConfig.isDeveloperMode()) {
			if (AppConfig.hasLevel(6)) {
				m_clklst_roads = new com.bratania.survey.mainsurveyactivityclickers.RoadsClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_roadsection,
						R.id.btn_roadstkmodeswitch,
						R.id.btn_roads_mirrorcs,
						R.id.btn_roadeditsectionpoint
				}, m_clklst_roads);
			}

		}

		// 电子罗盘
		CompassClicker btidcompass = new CompassClicker(this);
		setOnClickListener(R.id.simplecompass, btidcompass);
		// The fake record button is hidden right after it is bound.
		setVisibility(R.id.btn_fakerec, View.GONE);

		// 墙面放样业务
		boolean isCubeSPMode = false;
		if (usecubesp) {
			CubeSpSettings
					cubeSpSettings = com.bratania.project.cubesp.CubeSpProject.getSettings();
			// CubeSP work modes hide the record button unless showrecbtninstkscrn is exactly yes,
			// and create the two CubeSP clickers. The service menu button is visible only in that
			// case.
			if (this.mSurveyModeId.isCubeSp()) {
				isCubeSPMode = true;
				//配置的是隐藏，则把按钮的显示关闭掉
				if (!cubeSpSettings.getString("showrecbtninstkscrn").equals("yes"))
					setVisibility(R.id.btn_StartMeasure, View.GONE);
				m_clklst_cubesp_dispmode = new CubeSpDispModeClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_cubesp_dir,
						R.id.tv_cubesp_dir,
						R.id.btn_cubesp_ptsetswitch,
						R.id.tv_cubesp_ptsetswitch}, m_clklst_cubesp_dispmode);
				m_clklst_cubesp_otherbtns = new CubeSpOtherButtonsClicker(this);
				setOnClickListener(new int[]{
						R.id.btn_spservicemenu,
						R.id.btn_CubeSP_CalibrateWireEncoder}, m_clklst_cubesp_otherbtns);
			}
		}
		setVisibility(R.id.btn_spservicemenu, isCubeSPMode ? View.VISIBLE : View.GONE);


	} // bindClickListeners()

	/** The points of a point-selection tap on the map: the point list's actions act on them. */
	@Override
	public SurveyTool.ActionResult onPointListResult(ArrayList<PointRecord> points) {
		// Maps the map tool result onto a survey tool result: points found disable the tool
		// (StopTool), while none keeps it running.
		return onPointsQueried(points) == MapTool.Result.DisableTool ? SurveyTool.ActionResult.StopTool : SurveyTool.ActionResult.ContinueWithTool;
	}

	/**
	 * Hands the tapped points to ActOnPtListActivity and opens it (request 10002) with the actions
	 * allowed in the current work mode. The list is handed over even when empty. A null or empty
	 * result shows a toast and keeps the tool active.
	 */
	public MapTool.Result onPointsQueried(ArrayList result) {
		MapTool.Result r = MapTool.Result.ContinueWithTool;

		ActOnPtListActivity.setPointList(result);

		// 检查查询结果
		int n = result != null ? result.size() : 0;
		if (n > 0) {
			WorkMode wm = SurveyController.getInstance().getCurrentWorkMode();
			boolean issurvey = wm == WorkMode.WORK_MODE_SURVEY;
			boolean isroadstakeout = wm == WorkMode.WORK_MODE_STAKEOUT_NEWROADS;
			boolean isroadactive = isroadstakeout && RoadStakeoutManager.getInstance().isActive();

			Intent intent = new Intent(this, ActOnPtListActivity.class);
			intent.putExtra("clearlistonreturn", true);
			// Stakeout modes offer changing the stake point and using it as reference 1 or 2;
			// other modes offer launching a stakeout.
			if (wm == WorkMode.WORK_MODE_STAKEOUT_POINT || wm == WorkMode.WORK_MODE_STAKEOUT_PEG_POINT || isroadstakeout) {
				intent.putExtra("act_stakeout_ptchange", true);
				intent.putExtra("act_useasstakerefpt1", true);
				intent.putExtra("act_useasstakerefpt2", true);
			} else
				intent.putExtra("act_stakeout_launch", true);
			// 允许删除点，道路放样处于激活状态时除外
			if (!isroadactive)
				intent.putExtra("act_delete", true);
			if (issurvey) {
				intent.putExtra("act_addvtxtoopenentity", true);
				intent.putExtra("act_delvtxfromopenentity", true);
			}

			startActivityForResultWithHandler(intent, 10002, new PointListActionResultHandler(this));
			r = MapTool.Result.DisableTool;
		} else
			makeTextString(R.string.searchresult_nopoints, false);

		return r;
	}

	/***
	 * 切换点放样/放样数据的显示模式，并刷新画布。
	 * @param p	显示模式
	 */
	public final void setPointStakeoutDisplayMode(PointStakeoutDisplayMode p) {
		// The mode is stored before the rebuild, so applySurveyDeviceSelection and the mode pass
		// below already see it. AR targets and the map are refreshed afterwards.
		DeviceType devType = App.getInstance().getDeviceType();

		mPointStakeoutDisplayMode = p;
		applySurveyDeviceSelection(false);

		switch (devType) {
			case GPS: {
				setSurveyWorkModeQuick(mSurveyModeId, false, false);
				break;
			}
			case TPS: {
				setSurveyMode(mSurveyModeId,false, false);
				break;
			}
		}

		updateAugmentedTargets();

		if (mDrawPanelView != null) mDrawPanelView.invalidate();
	}

	/***
	 * 强制绘制一次放样数据。
	 */
	public final void refreshStakeoutView() {
		// Same sequence as setPointStakeoutDisplayMode without changing the mode. Device types
		// other than GPS and TPS skip the mode pass.
		DeviceType devType = App.getInstance().getDeviceType();

		applySurveyDeviceSelection(false);

		switch (devType) {
			case GPS: {
				setSurveyWorkModeQuick(mSurveyModeId, false, false);
				break;
			}
			case TPS: {
				setSurveyMode(mSurveyModeId, false, false);
				break;
			}
		}

		updateAugmentedTargets();

		if (mDrawPanelView != null) mDrawPanelView.invalidate();

	}

    public final void setRoadStakeoutDisplayMode(RoadStakeoutDisplayMode roadStakeoutDisplayMode) {
        // Same rebuild for the road display mode, which decides background map visibility and the
        // big-arrow button. It ends with updateAugmentedReality instead of updateAugmentedTargets.
        DeviceType deviceType = App.getInstance().getDeviceType();
        mRoadStakeoutDisplayMode = roadStakeoutDisplayMode;
        updatePanels(false);
        switch (deviceType) {
            case GPS:
                applyGpsSurveyMode(mSurveyModeId, false, false);
                break;
            case TPS:
                applyTpsSurveyMode(mSurveyModeId, false, false);
                break;
        }
        updateAugmentedReality();

        if (mDrawPanelView != null)
            mDrawPanelView.invalidate();
    }

    /**
     * Rebuilds the device bars and the acquisition bar panel for the survey device in use. Same
     * as {@link #applySurveyDeviceSelection(boolean)}.
     */
    public final void updatePanels(boolean animated) {
        applySurveyDeviceSelection(animated);
    }

    /**
     * Reapplies a work mode on a GNSS receiver (the quick form of
     * {@link #setSurveyWorkMode(WorkMode, boolean, boolean, boolean, boolean)}).
     */
    public final void applyGpsSurveyMode(WorkMode mode, boolean isGpsMode, boolean showSurveyQuick) {
        setSurveyWorkModeQuick(mode, isGpsMode, showSurveyQuick);
    }

    /**
     * Reapplies a work mode on a total station. Same as
     * {@link #setSurveyMode(WorkMode, boolean, boolean)}.
     */
    public final void applyTpsSurveyMode(WorkMode mode, boolean ptStakeoutPegNoDirectSetup, boolean setSurveyDeviceAuto) {
        setSurveyMode(mode, ptStakeoutPegNoDirectSetup, setSurveyDeviceAuto);
    }

    /**
     * Reapplies the current work mode for the device in use and refreshes AR and the map, without
     * changing any display mode.
     */
    public final void refreshSurveyMode() {
        DeviceType deviceType = App.getInstance().getDeviceType();
        updatePanels(false);
        switch (deviceType) {
            case GPS:
                applyGpsSurveyMode(mSurveyModeId, false, false);
                break;
            case TPS:
                applyTpsSurveyMode(mSurveyModeId, false, false);
                break;
        }
        updateAugmentedReality();

        if (mDrawPanelView != null)
            mDrawPanelView.invalidate();
    }

    /**
     * Called from onUpdate while the location connection is up. Stakeout and triangle modes
     * refresh the stakeout panel; cross-section acquisition fills that panel's labels from the
     * road section point.
     */
    public final void updateStakeoutIndicators() {
        SurveyWorkMode mode = SurveyModeController.getInstance().getSurveyWorkMode();
        switch (mode) {
            case WORK_MODE_CUBESP_STAKEOUT:
            case WORK_MODE_STAKEOUT_POINT:
            case WORK_MODE_STAKEOUT_LINE:
            case WORK_MODE_STAKEOUT_PEG_POINT:
            case WORK_MODE_STAKEOUT_NEWROADS:
            case WORK_MODE_STAKEOUT_GEOLOGYLINE:
            case WORK_MODE_TRIANGLE: {
                StakeoutPanel stakeoutPanel = getStakeoutPanel();
                if(stakeoutPanel != null) stakeoutPanel.refresh();
                break;
            }
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS: {
                XSectionAcquirePanel xSectionAcquirePanel = getXSectionAcquirePanel();
                if (xSectionAcquirePanel!=null) {
                    try {
                        View rootView = xSectionAcquirePanel.getView();
                        // No panel view yet means nothing can be filled.
                        if (null == rootView)
                            return;
                        SurveyWorkMode workMode = SurveyModeController.getInstance().getSurveyWorkMode();
                        StakeoutPoint2 stakeoutPoint = null;
                        if (!(workMode == SurveyWorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS)) {
                        } else {
                            // When isActive() is false, the panel only gets clearPoint(). stakeoutPoint stays
                            // null and none of the labels below are touched.
                            if (!RoadStakeoutManager.getInstance().isActive()) {
                                xSectionAcquirePanel.clearPoint();
                            } else {
                                stakeoutPoint = RoadStakeoutManager.getInstance().getSectionPoint();
                            }
                        }

                        if (null != stakeoutPoint) {
                            stakeoutPoint.getEast();
                            stakeoutPoint.getNorth();
                            stakeoutPoint.getHeight();
                            // The section index is shown counting from 1. deltaChainage is the
                            // point's chainage minus its section's chainage, using 0 when there is
                            // no section: chainage 120.40 on a section at 120.00 gives 0.40.
                            double offset = stakeoutPoint.getOffset();
                            int sectionIndex = stakeoutPoint.getSectionIndex() + 1;
                            double chainage = stakeoutPoint.getChainage();
                            TRoadCrossSection sectionPtr = stakeoutPoint.getSection(null);
                            double sectionChainage = sectionPtr != null ? sectionPtr.d() : 0;
                            double deltaChainage = chainage - sectionChainage;

                            CubeConfig.getInstance().getClass();
                            CubeConfig.getInstance().getClass();

                            // The labels are filled only when AppConfig.B(6) returns true.
                            if (AppConfig.B(6)) {
                                switch (workMode) {
                                    case WORK_MODE_XSECTION_ACQUIRE_NEWROADS: {
                                        // APPLY THRESHOLDS
                                        RoadStakeoutState roadStakeoutState = RoadStakeoutState.getInstance();
                                        double chainageThreshold = roadStakeoutState.getChainageThreshold();
                                        double offsetThreshold = roadStakeoutState.getOffsetThreshold();
                                        // Thresholds are used as magnitudes, so a stored -0.25
                                        // acts like 0.25.
                                        if (chainageThreshold < 0) chainageThreshold = -chainageThreshold;
                                        if (offsetThreshold < 0) offsetThreshold = -offsetThreshold;
                                        // ENTRY LENGTH
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_stkentlength);
                                            if (textView != null) {
                                                Locale locale = Locale.ENGLISH;
                                                double length = stakeoutPoint.getEntryLength();
                                                String s = FormatUtils.format(locale, "(%.3f)", UnitConverter.toDisplayUnits(length));
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.stkout_indication_entlen), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_stkchainage);
                                            if (null != textView) {
                                                String s = ProjectManagerConfig.getInstance().getChainageFormatter().format(UnitConverter.toDisplayUnits(chainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.stkout_indication_chainage), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION INDEX
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecindex);
                                            if (null != textView) {
                                                String s = Integer.toString(sectionIndex);
                                                s = "(" + s + ")";
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.acq_section_index), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecchainage);
                                            if (null != textView) {
                                                String s = ProjectManagerConfig.getInstance().getChainageFormatter().format(UnitConverter.toDisplayUnits(sectionChainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.acq_section_chainage), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION OFFSET
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecoffset);
                                            if (null != textView) {
                                                String s = FormatUtils.format("%.2f", UnitConverter.toDisplayUnits(offset));
                                                s = "(" + s + ")";
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.acq_section_offset), s);
                                                textView.setText(s);
                                                // The offset turns red outside the band from
                                                // -threshold to +threshold: an offset of -0.8 with a
                                                // threshold of 0.5 is red, while -0.3 is black.
                                                boolean isOffsetThresholdPassed = (offset < -offsetThreshold) || (offset > offsetThreshold);
                                                textView.setTextColor(isOffsetThresholdPassed ? Color.RED : Color.BLACK);
                                            }
                                        }
                                        // DELTA CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqdeltachainage);
                                            if (null != textView) {
                                                String s = FormatUtils.format("%.2f", UnitConverter.toDisplayUnits(deltaChainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.format(xSectionAcquirePanel.getString(R.string.acq_delta_chainage), s);
                                                textView.setText(s);

                                                // Same band test on deltaChainage: 0.40 against a
                                                // threshold of 0.25 is red.
                                                boolean isPtBehind = (deltaChainage < -chainageThreshold) || (deltaChainage > chainageThreshold);
                                                textView.setTextColor(isPtBehind ? Color.RED : Color.BLACK);
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

        }
    }

    /**
     * Acts only with the AR flag on and AppConfig.e() true, and only in the AR mode tested in
     * onCreate. The AR view is active only for the AugmentedReality display with a GNSS receiver
     * in point stakeout. When active, each project point with a non-zero north or east becomes an
     * AR target.
     */
    public final void updateAugmentedReality() {
        if (!AppConfig2.bEnableBrataniaAR)
            return;
        if (!AppConfig.e())
            return;

        DeviceType deviceType = App.getInstance().getDeviceType();
        switch (mARMode) {
            case Bratania:
                if (mPointStakeoutDisplayMode != PointStakeoutDisplayMode.AugmentedReality) {
                    mAugmentedViewAppIntf.setActive(false);
                    updateAugmentedViewLayout();
                } else {
                    if (deviceType != DeviceType.GPS ||
                            mSurveyModeId != WorkMode.WORK_MODE_STAKEOUT_POINT) {
                        mAugmentedViewAppIntf.setActive(false);
                        updateAugmentedViewLayout();
                    } else {
                        mAugmentedViewAppIntf.setActive(true);
                        updateAugmentedViewLayout();

                        if (mARMode == GeoBaseSensorsActivity.ARMode.Bratania) {
                            if (mAugmentedViewAppIntf != null && mAugmentedViewAppIntf.mARActive) {
                                AugmentedView augmentedView = mAugmentedViewAppIntf.mAugmentedView;
                                if (augmentedView != null) {
                                    AugmentedViewApp augmentedViewApp = (AugmentedViewApp) augmentedView.getAppInterface();
                                    ArTargetManager manager = augmentedViewApp.getTargetManager();
                                    if (manager != null) {
                                        ProjectData projectData = PointDataManager.getInstance().getProjectData();
                                        if (projectData == null)
                                            return;

                                        // The project data stays read-locked while the targets are
                                        // built and handed over; the finally releases it even when
                                        // building fails.
                                        try {
                                            projectData.LockForReading("LoadARTargets");
                                            if (null == mARBratania_MarkerIcon) {
                                                mARBratania_MarkerIcon = AppConfig2.loadBitmap(R.drawable.s900_3, this);
                                                mARBratania_MarkerIconZeroOfsX = -0.5f * mARBratania_MarkerIcon.getWidth();
                                                mARBratania_MarkerIconZeroOfsY = -mARBratania_MarkerIcon.getHeight();
                                            }
                                            // All targets share a vertical centre offset of a
                                            // quarter of the view height, for example 200 px for
                                            // an 800 px view.
                                            int angleCenterYOffset = augmentedView.getHeight() / 4;
                                            ArrayList<com.bratania.stxarkit.ArTarget> targets = new ArrayList<com.bratania.stxarkit.ArTarget>(projectData.getLoadedPointCount());
                                            List<LayerPoint> layerPointList = projectData.getPoints();
                                            for (LayerPoint layerPoint : layerPointList) {
                                                double x = layerPoint.getNorth();
                                                double y = layerPoint.getEast();
                                                // points without coordinates are not shown
                                                if (x != 0 || y != 0) {
                                                    double z = layerPoint.getHeight();
                                                    com.bratania.stxarkit.ArTarget target = new com.bratania.stxarkit.ArTarget(
                                                            augmentedView,
                                                            layerPoint.getName(),
                                                            x,
                                                            y,
                                                            z,
                                                            mARBratania_MarkerIcon,
                                                            angleCenterYOffset,
                                                            mARBratania_MarkerIconZeroOfsX,
                                                            mARBratania_MarkerIconZeroOfsY
                                                    );
                                                    targets.add(target);
                                                }
                                            }
                                            manager.a(targets);
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                        } finally {
                                            projectData.UnlockForReading("LoadARTargets");
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                break;
        }

    }

    /**
     * No-op when the current panel is not a stakeout panel.
     */
    public final void refreshStakeoutPanel(boolean forceDetachChild) {
        StakeoutPanel stakeoutPanel = getStakeoutPanel();
        if(stakeoutPanel != null) {
            stakeoutPanel.setForceDetachChild(forceDetachChild);
            stakeoutPanel.updateContent();
        }
    }

    /**
     * Sets the detach flag, then refreshes name, code and content of the survey panel in that
     * order; no-op without a survey panel.
     */
    public final void refreshSurveyPanel(boolean forceDetachChild) {
        SurveyPanelController surveyPanel = getSurveyPanel();
        if(surveyPanel != null) {
            surveyPanel.setForceDetachChild(forceDetachChild);
            surveyPanel.refreshPointName();
            surveyPanel.refreshCode();
            surveyPanel.updateContent();
        }
    }

    /**
     * Setting the survey panel flag is the same operation as refreshing the survey panel here.
     */
    @Override
    public void setSurveyPanelFlag(boolean forceDetachChild) {
        refreshSurveyPanel(forceDetachChild);
    }

    @Override
    public void onClick(View v) {
        // Handles exit, back and the peg button. While the current work mode has no acquisition
        // bar panel, nothing is handled, exit included. The peg button opens the add-peg screen
        // for a loaded line (request 1) or a geology polyline (request 3, GeologyLineStake extra);
        // without one a toast is shown.
        super.onClick(v);
        if (getCurrentPanel() == null) return;

        // Pulsante di uscita
        int id = v.getId();
        if (id == R.id.btnSurveyExit || id == R.id.button_back) {
            finish();
        } else {
            if (id == R.id.imageButton_Peg) {
                SurveyWorkMode workMode = SurveyModeController.getInstance().getSurveyWorkMode();
                switch (workMode) {
                    case WORK_MODE_STAKEOUT_LINE: {
                            if (StakeoutLineManager.getInstance().getLine() == null) {
                                AppConfig2.showMessageRes(R.string.toast_can_not_add_stake_peg, false);
                                break;
                            }
                            Intent intent = new Intent(this, StakeoutLineAddPegActivity.class);
                            startActivityForResult(intent, 1);
                            break;
                        }
                    case WORK_MODE_STAKEOUT_GEOLOGYLINE: {
                        if (GeologyLineManager.getInstance().getPolyline() == null) {
                            AppConfig2.showMessageRes(R.string.toast_can_not_add_stake_peg, false);
                            break;
                        }
                        Intent intent = new Intent(this, StakeoutLineAddPegActivity.class);
                        intent.putExtra("GeologyLineStake", true);
                        startActivityForResult(intent, 3);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters. The instance and CAD interactions exist before super.onCreate, the work
        // mode from the intent is pushed to SurveyController, and mContentViewId and mScreenName
        // are set, all before super.onCreate runs.
        mInstance = new WeakReference<>(this);
        mCADInteractions = new CADInteractions(this);
        mSurveyModeId = WorkMode.fromId(getIntent().getIntExtra("SurveyWorkModeId", WorkMode.WORK_MODE_NULL.asInt()));
        // A missing mode extra reads as WORK_MODE_NULL and starts the screen in survey mode.
        if (mSurveyModeId == WorkMode.WORK_MODE_NULL) {
            mSurveyModeId = WorkMode.WORK_MODE_SURVEY;
        }

        mPrevSurveyModeId = WorkMode.fromId(getIntent().getIntExtra("PrevSurveyWorkModeId", WorkMode.WORK_MODE_NULL.asInt()));

        SurveyController.getInstance().setMode(mSurveyModeId);

        mContentViewId = R.layout.activity_main_survey;
        mScreenName = "SurveyActivity";
        super.onCreate(savedInstanceState);

        initSurveyViews();

        CubeApplication.setCurrentActivity(this);

        // AR is forced Off when it is disabled or unsupported. The AR interface is created only
        // for Bratania mode.
        if (AppConfig2.bEnableBrataniaAR && AppConfig.isArSupported()) {
            if (mARMode == GeoBaseSensorsActivity.ARMode.Bratania) {
                mAugmentedViewAppIntf = new AugmentedViewAppInterface(this);
                mAugmentedViewAppIntf.init();
            }
        } else {
            mARMode = GeoBaseSensorsActivity.ARMode.Off;
        }

        final DeviceType deviceType = App.getInstance().getDeviceType();

        switch (deviceType) {
            case GPS:

                // Resets the GPS data once the GPS command screen is no longer running.
                final Handler genMTHandler = getMainThreadGenericHandler();

                // Polls every second until the GPS command screen is no longer running, then
                // resets the GPS data once; the first check runs after 1 s.
                genMTHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (!ActivityChecker.isRunning(ActivityChecker.ActivityType.GPSCommandSendActivity)) {
                            GpsDataManager.getInstance().reset();
                        } else {

                            genMTHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);

                // In survey or cross-section acquisition, a recorder left in a recording state
                // (not Off) is set back to its default record mode. Other modes start in landform
                // mode.
                if (mSurveyModeId == WorkMode.WORK_MODE_SURVEY ||
                        mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {

                    GpsRecordImpl surveyRecord = null;

                    final GpsRecord gpsRecord = RecordManager.getInstance().getRecord(mSurveyModeId);

                    if (gpsRecord instanceof GpsRecordImpl) {
                        surveyRecord = (GpsRecordImpl) gpsRecord;
                    }

                    if (surveyRecord != null) {
                        final RecordMode mode = surveyRecord.getRecordState().mode;

                        if (mode != RecordMode.Off) {
                            RecordManager.getInstance().setPointRecordMode(
                                    mSurveyModeId, surveyRecord.getDefaultRecordMode());
                        }
                    }

                } else {
                    final RecordManager mgr = RecordManager.getInstance();
                    final WorkMode id = mSurveyModeId;
                    mgr.setPointRecordMode(id, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
                }

                break;

            case TPS:

                // Reset del Registro de estacion total al arrancar.
                if (mSurveyModeId == WorkMode.WORK_MODE_SURVEY || mSurveyModeId == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {
                    TpsRecordImpl recordImpl = null;

                    final TpsRecord tpsRecord = TpsRecordManager.getRecord(mSurveyModeId);

                    if (tpsRecord instanceof TpsRecordImpl) {
                        recordImpl = (TpsRecordImpl) tpsRecord;
                    }

                    // A total-station record that is still recording is replaced by a fresh one.
                    // Other work modes get a fresh record unconditionally.
                    if (recordImpl != null && recordImpl.isRecording()) {
                        TpsRecordManager.setRecord(mSurveyModeId, new TpsRecordImpl());
                    }
                } else {
                    TpsRecordManager.setRecord(mSurveyModeId, new TpsRecordImpl());
                }

                break;

            default:
                break;
        }

        // "For HIDE Top bar on Survey Menu (Cubesp) for levelling"
        boolean bShowTopBar = true;
        // CubeSP mode reads the top-bar and level-bar choices from the project; the level bar also
        // needs CubeSP stakeout.
        boolean bShowLevelBar = false;

        if (AppConfig.isCubeSpMode()) {

            final CubeSpSettings settings = CubeSpProject.getInstance();

            bShowTopBar = settings.getBoolean("showtopbaronsurvey");

            bShowLevelBar = settings.getBoolean("showlevelbar");
        }

        // card_viewexit is shown exactly when the top bar is hidden.
        setVisibility(R.id.card_viewexit, bShowTopBar ? View.GONE : View.VISIBLE);

        final View view = findViewById(R.id.ll_cubesp_levelbar);
        if (null != view) {
            view.setVisibility(bShowLevelBar & mSurveyModeId == WorkMode.WORK_MODE_CUBESP_STAKEOUT ? View.VISIBLE : View.GONE);
        }

        initTopGnssBar(savedInstanceState);

        mTopTPSBarPanelsInstaller = new TopTPSBarPanelsInstaller(this, tpstopbarintf);

        mTopTPSBarPanelsInstaller
                .install(false, !AppConfig.isTopBarHidden(), false, false);

        // Both bars are created and installed first and only then hidden, so later install and
        // update calls still find them.
        if (!bShowTopBar) {
            if (null != mTopGNSSBarPanelsInstaller) {
                mTopGNSSBarPanelsInstaller.hide();
            }

            if (null != mTopTPSBarPanelsInstaller) {
                mTopTPSBarPanelsInstaller.hide();
            }
        }

        // The acquisition bar is installed for the starting mode before refreshSurveyLayout and
        // bindClickListeners, which look up its panels.
        mAcqBarInstaller = new AcqBarInstaller(this);
        mAcqBarInstaller.install(mSurveyModeId);

        // Landscape hides the project name. Portrait shows the name upper-cased and the code
        // lower-cased through the textview_project template, and a failure is only logged.
        if (isLandscape()) {
            setVisibility(R.id.top_prj_name_container, View.GONE);
        } else {
            try {
                final String sTemplate = getString(R.string.textview_project);
                final ActiveProject prj = ProjectManager.getActiveProject();
                final String pn = prj.getName().toUpperCase();
                final String pc = prj.getCode().toLowerCase();

                setTextViewText(
                        R.id.tv_prj_name,
                        StringFormatter.format(sTemplate, pn, pc));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        updateAcqModeIcon();

        refreshSurveyLayout();

        bindClickListeners();

        applySurveyDeviceSelection(false);

        updateStakeoutReferenceIcon();

        if (null != mTopTPSBarPanelsInstaller) {
            mTopTPSBarPanelsInstaller.update();
        }

        // Sensor mode popup
        {
            // The sensor popup is two thirds of the screen width, 720 px on a 1080 px screen. Item
            // 0 disables the sensor, 1 is the e-bubble and 2 is tilt correction. Items 1 and 2
            // exist only when the receiver reports a matching sensor model, and an incline sensor
            // offers both.
            final int w = ScreenUtils.getScreenWidth(this) * 2 / 3;
            mSensorModePopup = new SensorModePopupView(this, w);

            ((SensorModePopupView) mSensorModePopup).addItem(new SensorModeItem(this,
                    getString(R.string.radiobutton_disable),
                    R.drawable.sensormode_none, 0));

            boolean hasBubble = false;
            boolean hasIncl = false;

            if (DeviceIo.IoResult.SUCCESS == GpsDataManager.getInstance().getResult()) {
                if (GpsDataHolder.getInstance().mDeviceInfo.SensorModel == SensorModel.Incline) {
                    hasBubble = hasIncl = true;
                } else if (GpsDataHolder.getInstance().mDeviceInfo.SensorModel == SensorModel.E_Bubble) {
                    hasBubble = true;
                }
            }

            if (hasBubble) {
                ((SensorModePopupView) mSensorModePopup).addItem(new SensorModeItem(this, getString(R.string.radiobutton_e_bubble),
                        R.drawable.sensormode_ebubble, 1));
            }

            if (hasIncl) {
                ((SensorModePopupView) mSensorModePopup).addItem(new SensorModeItem(this, getString(R.string.radiobutton_tilt_correction),
                        R.drawable.sensormode_inclined, 2));
            }

            ((SensorModePopupView) mSensorModePopup).setListener(new SensorModeListener(this));

            if (DeviceIo.IoResult.SUCCESS == GpsDataManager.getInstance()
                    .getResult()) {

                CubeConfigSettings.getInstance();

                // The configured mode selects its item only if that item exists. Otherwise, and
                // when the receiver result is not successful, item 0 is selected.
                switch (ConfigManager2.getInstance().getSensorMode()) {
                    case BUBBLE:
                        ((SensorModePopupView) mSensorModePopup).setSelected(hasBubble ? 1 : 0);
                        break;
                    case INCLINER:
                        ((SensorModePopupView) mSensorModePopup).setSelected(hasIncl ? 2 : 0);
                        break;
                    case NONE:
                    default:
                        ((SensorModePopupView) mSensorModePopup).setSelected(0);
                        break;
                }
            } else {
                ((SensorModePopupView) mSensorModePopup).setSelected(0);
            }
        }

        // Base refresh first, then the starting work mode stored in the controller for the device,
        // which also runs the layout passes.
        super.onSurveyRefresh();

        // Arrancamos en el modo definido en el configurador
        switch (deviceType) {
            case GPS:
                this.setSurveyWorkModeQuick(SurveyController.getInstance().getGpsWorkMode(), false, true);
                break;
            case TPS:
                this.setSurveyMode(SurveyController.getInstance().getTpsWorkMode(), false, true);
                break;
            default:
                break;
        }

        updateAugmentedTargets();
        final Handler genericHandler = getMainThreadGenericHandler();
        // LocationUiRefresher starts after 1 s and then repeats on its own every 600 ms.
        genericHandler.postDelayed(new LocationUiRefresher(), 1000);

        if (AppConfig.isCubeSpMode()) {
            try {
                // Parameter push errors, including a project of another type, are logged and do
                // not stop onCreate.
                pushCubespStakeoutParams();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        // The new CAD button is hidden with feature 5 licensed, with new CAD blocked, or in road
        // stakeout.
        if (AppConfig.isFeatureLicensed(5) ||
                AppConfig.isNewCadBlocked() ||
                WorkMode.WORK_MODE_STAKEOUT_NEWROADS == mSurveyModeId) {
            setVisibility(R.id.btn_new_cad, View.GONE);
        }

        // The total-station camera button needs AR support, module 6 and an available camera.
        if (DeviceType.TPS == deviceType &&
                AppConfig.isArSupported() &&
                AppConfig.isModuleEnabled(6) &&
                CameraUtils.isCameraAvailable()) {
            setVisibility(R.id.btn_ts_camera, View.VISIBLE);
        } else {
            setVisibility(R.id.btn_ts_camera, View.GONE);
        }

        if (AppConfig.isTpsStreamEnabled()) {
            TPSDataStore.getInstance().startStream();
        }
    }

    @Override
    public final void onDestroy() {
        // Stops the stakeout worker, saves the map centre and scale when the active map converter
        // has the survey screen's name, unregisters from both recorders and clears the static
        // instance. Any exception is logged.
        super.onDestroy();

        mGNSSStakeoutThread.isTerminated = true;
        mGNSSStakeoutThread.interrupt();

        try {
            final DrawPanelViewBase drawPanelView = GetDrawPanelView();
            if (null != drawPanelView) {
                final MapScreenConvert smc = drawPanelView.mManager.mActiveSMC;
                if (smc.GetName().equals("pln.srvsmc")) {
                    final MapSettings settings = MapSettings.getInstance();
                    settings.setCenter(smc.GetRealCenterE(), smc.GetRealCenterN());
                    settings.setScale(smc.GetRealToPixelScaleFactor_PixelMeter());
                    settings.save();
                }
            }

            RecordManager.getInstance().unregister(this);
            TpsRecordManager.unregister(this);
            mInstance = null;

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(final TpsDataEvent event) {
        super.onEventMainThread(event);

        // Total-station data is handled only when a total station is the device. The store's
        // Clone() result goes to the controller only when an active survey panel exists; the UI,
        // the map and, with module 4, the entity button text are refreshed in either case.
        if (event == null) {
            return;
        }
        DeviceType deviceType = App.getInstance().getDeviceType();
        if (deviceType != DeviceType.TPS) {
            return;
        }

        final TPSDataStore tpsDataStore = TPSDataStore.getInstance().Clone();

        if (App.getInstance().getDeviceType() == DeviceType.TPS && getActiveSurveyPanel() != null)
            SurveyController.getInstance().updateTpsData(tpsDataStore);

        refreshSurveyUi();

        if (null != mDrawPanelView) {
            mDrawPanelView.invalidate();
        }

        if (AppConfig.isModuleEnabled(4)) {
            updateEntityTypeButton(true);
        }
    }

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Without a map converter every key is refused with false and the base class does not see
		// it. Key codes are first translated by toShortcutCode, then compared in a fixed order,
		// and the first matching key wins. A matching key that cannot act now breaks out and falls
		// through to super.onKeyDown.
		MapScreenConvert convertInfo = getMapScreenConvert();
		if (convertInfo == null) {
			return false;
		}

		//得到按键
		keyCode = ShortcutKeysConfigActivity.toShortcutCode(keyCode, event);

		ConfigManager2 configManager = ConfigManager2.getInstance();
		App app = App.getInstance();
		switch (app.getDeviceType()) {
			case GPS:
				GpsRecord recGps = RecordManager.getInstance().getGpsRecord();
				// Record-type keys act only while no automatic recording runs
				// (STORERECORD_MODE_NULL). The control, continuous, house-corner and three-tilted
				// keys also require survey mode.
				WorkMode gpsWorkMode = SurveyController.getInstance().getGpsWorkMode();
				// shortcut codes 220 and 142 record a landform point
				if (keyCode == 220 || keyCode == 142)
				{
					if (RecordKeyHelper.isGpsKeyActive(false) && recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_LANDFORM, true);
					}
					break;
				}
				//记录键
				if (CubeConfigSettings.getInstance().getRecordKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(recGps.getPointRecordMode(), true);
						return true;
					}
					break;
				}
				//编码
				if (CubeConfigSettings.getInstance().getLandformKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_LANDFORM, false);
						return true;
					}
					break;
				}
				//控制点
				if (CubeConfigSettings.getInstance().getControlKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTROL, false);
						return true;
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getQuickKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_QUICK, false);
						return true;
					}
					break;
				}
				//连续采集
				if (CubeConfigSettings.getInstance().getContinuumKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, false);
						return true;
					}
					break;
				}
				//矩形房角
				if (CubeConfigSettings.getInstance().getHouseCornerKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER, false);
						return true;
					}
					break;
				}
				//三点倾斜
				if (CubeConfigSettings.getInstance().getThreePointTiltedKey() == keyCode) {
					if (recGps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL && gpsWorkMode == WorkMode.WORK_MODE_SURVEY) {
						recordPoint(PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS, false);
						return true;
					}
					break;
				}
				// Stakeout keys need point stakeout. With no active stakeout they show a toast and
				// return false without passing the key on.
				if (CubeConfigSettings.getInstance().getStakeoutPointKey() == keyCode && gpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						StakeoutManager.getInstance().stakeoutAt(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				if (CubeConfigSettings.getInstance().getStakeoutKey() == keyCode && gpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						SurveyController.getInstance().storeStakeoutPoint(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				//下一点
				if (CubeConfigSettings.getInstance().getNextPointKey() == keyCode) {
					// Next and previous point refresh the screen only when the controller reports
					// success.
					if (SurveyController.getInstance().recordNextPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//上一点
				if (CubeConfigSettings.getInstance().getPrevPointKey() == keyCode) {
					if (SurveyController.getInstance().recordPrevPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//点列表
				if (CubeConfigSettings.getInstance().getPointListKey() == keyCode) {
					if (AppConfig2.useNewPointList()) {
						startActivity(new Intent(this, NewPointListActivity.class));
					} else {
						startActivity(new Intent(this, Old_ProjectDataViewActivity.class));
					}
					return true;
				}
				break;
			case TPS:
				TpsRecord recTps = TpsRecordManager.getTpsRecord();
				TPSDeviceType tpsDeviceType = app.getTpsDeviceType();
				// The two onboard total-station models each add one extra landform key code; 0
				// means none.
				int tpsOnboardKey = 0;
				switch (tpsDeviceType) {
					case BrataniaR60_Onboard:
						tpsOnboardKey = 139;
						break;
					case BrataniaR180_Onboard:
						tpsOnboardKey = 133;
						break;
				}
				WorkMode tpsWorkMode = SurveyController.getInstance().getTpsWorkMode();
				// shortcut codes 220 and 142 record a landform point
				if (keyCode == 220 || keyCode == 142) {
					if (RecordKeyHelper.isTpsKeyActive(false) && recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(PointRecordMode.POINT_RECORD_MODE_LANDFORM, true, false);
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getRecordKey() == keyCode) {
					if (recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(recTps.getPointRecordMode(), true, false);
						return true;
					}
					break;
				}
				//编码
				if (CubeConfigSettings.getInstance().getLandformKey() == keyCode || (tpsOnboardKey != 0 && keyCode == tpsOnboardKey)) {
					if (recTps.getStoreRecordMode() == StoreRecordMode.STORERECORD_MODE_NULL) {
						storePointRecord(PointRecordMode.POINT_RECORD_MODE_LANDFORM, false, false);
						return true;
					}
					break;
				}
				if (CubeConfigSettings.getInstance().getStakeoutPointKey() == keyCode && tpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						StakeoutManager.getInstance().stakeoutAt(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				if (CubeConfigSettings.getInstance().getStakeoutKey() == keyCode && tpsWorkMode == WorkMode.WORK_MODE_STAKEOUT_POINT) {
					if (StakeoutManager.getInstance().isActive()) {
						SurveyController.getInstance().storeStakeoutPoint(convertInfo);
						return true;
					} else {
						makeTextString(R.string.toast_stakeout_point_message, false);
						return false;
					}
				}
				//下一点
				if (CubeConfigSettings.getInstance().getNextPointKey() == keyCode) {
					if (SurveyController.getInstance().recordNextPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//上一点
				if (CubeConfigSettings.getInstance().getPrevPointKey() == keyCode) {
					if (SurveyController.getInstance().recordPrevPoint(convertInfo)) {
						refreshAfterRecord();
					}
					break;
				}
				//点列表
				if (CubeConfigSettings.getInstance().getPointListKey() == keyCode) {
					if (AppConfig2.useNewPointList()) {
						startActivity(new Intent(this, NewPointListActivity.class));
					} else {
						startActivity(new Intent(this, Old_ProjectDataViewActivity.class));
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume(){
		// Rebuilds the layout for the current mode. showDialog is true when point names are not
		// auto-numbered, so the duplicate-name check of setSurveyWorkMode runs then. Road modes
		// finish the screen once road stakeout has ended.
		super.onResume();

		if(mLeftContentsPanelLogic!=null){
			mLeftContentsPanelLogic.refresh(null);
		}

        applySurveyDeviceSelection(true);

        boolean bIsAcquisition = PointNameGenerator.getInstance().isAutoNumbering();
        setSurveyWorkMode(mSurveyModeId, false, false, !bIsAcquisition,true);
        updateWorkModeInfo();

		GpsDataManager.getInstance();
		TSDriverManager.getInstance().refreshConnection();
		updateAcqModeIcon();

		refreshSurveyUi();

        AppConfig.isCubeSpEnabled();

        switch (mSurveyModeId) {
            case WORK_MODE_STAKEOUT_NEWROADS:
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:{
                if(RoadStakeoutManager.getInstance().isActive()==false) {
                    makeTextString(R.string.roads_stakeout_terminated, false);
                    finish();
                }
                break;}
            default:
                break;
        }
	}

	@Override
	public final void onPause() {

		super.onPause();

	}
	
	@Override
	public final void onStart() {

		super.onStart();

        // Rebuilds the bars and, when the CubeSP display-mode clicker exists, reattaches and
        // refreshes it.
        applySurveyDeviceSelection(false);
        if(m_clklst_cubesp_dispmode !=null){
            m_clklst_cubesp_dispmode.attach();
            m_clklst_cubesp_dispmode.refresh();
        }
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Prevents simultaneous presses on the side-bar, follow-me and point list buttons.
		// Pressing one disables the other three until a finger lifts, which re-enables all four.
		// Returning false lets the views handle the touch as usual.
		List<Integer> arrayList = new ArrayList<Integer>();
		arrayList.add(R.id.btnLeftBar);
		arrayList.add(R.id.btnRightBar);
		arrayList.add(R.id.btnFollowMeOnOff);
		arrayList.add(R.id.btn_pointlist);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i) != view.getId()) {
						View targetView = findViewById(arrayList.get(i));
						if (targetView != null) {
							targetView.setEnabled(false);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				for (int i = 0; i < arrayList.size(); i++) {
					View targetView = findViewById(arrayList.get(i));
					if (targetView != null) {
						targetView.setEnabled(true);
					}
				}
				break;
			}
			default:
				break;
		}
		return false;
	}
	
	@Override
	public final void computeBounds(MapBounds mapBounds) {
		// Starts from empty grid bounds. In CubeSP stakeout the bounds are a square around the
		// target. With an active stakeout point, they are then replaced by a box around the
		// current position wide enough to reach the target, at least 0.5 each way: position (100,
		// 200) and target (103, 200.2) give x 97 to 103 and y 199.5 to 200.5.
		mapBounds.bounds.SetEmpty();
		mapBounds.boundsType = BoundsType.Grid;
		
		try {
			WorkMode currentWorkMode = SurveyController.getInstance().getCurrentWorkMode();
			if (AppConfig.isCubeSpEnabled()) {
				switch (currentWorkMode) {					
					case WORK_MODE_CUBESP_STAKEOUT:
						{
						StakeoutTargetInfo sto = CubeSpStakeoutManager.getInstance().getCurrentTarget();
						if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
							
							double ZoomRadius = sto.lateralDistFromNearestRow;
							// The half-size is at least 5, so a lateral distance of 2.3 still
							// frames 5 each side; a target at (10, 20) gives 5 to 15 by 15 to 25.
							if (ZoomRadius < 5.0) {
								ZoomRadius = 5.0;
							}
							
							mapBounds.bounds.AddBegin();
							mapBounds.bounds.Add(sto.targetPtCoords3D.getX() + ZoomRadius, sto.targetPtCoords3D.getY() + ZoomRadius);
							mapBounds.bounds.Add(sto.targetPtCoords3D.getX() - ZoomRadius, sto.targetPtCoords3D.getY() - ZoomRadius);
							mapBounds.bounds.AddEnd(false);
							
						}
						}
						break;
					
					default:
						break;
				}
			}
			StakeoutManager stakeoutManager = StakeoutManager.getInstance();
			if (stakeoutManager.isActive()) {
				StakeoutPoint stkPt = stakeoutManager.getCurrentPoint();
				if (stkPt != null)
				{
					// The current position comes from LocationManager's last position; the target
					// uses the stake point's X and Y.
					final Point2DNative ptCurrPosition = LocationManager.getInstance().getLastPosition();
					double ptCurrX = ptCurrPosition.getX();
					double ptCurrY = ptCurrPosition.getY();
					double stkX = stkPt.getX();
					double stkY = stkPt.getY();
					// 确保必须能看到目标点坐标
					double deltaX = Math.abs(ptCurrX - stkX);
					double deltaY = Math.abs(ptCurrY - stkY);
					if (deltaX < 0.5) {
						deltaX = 0.5;
					}
					if (deltaY < 0.5) {
						deltaY = 0.5;
					}
					
					mapBounds.bounds.setYMin(ptCurrY - deltaY);
					mapBounds.bounds.setYMax(ptCurrY + deltaY);
					mapBounds.bounds.setXMin(ptCurrX - deltaX);
					mapBounds.bounds.setXMax(ptCurrX + deltaX);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshSurveyUi() {
		// Stamps the time before anything else, even when paused, so LocationUiRefresher skips its
		// next poll. When not paused it refreshes work-mode info, both top bars, primary map
		// layers for GNSS or secondary ones for a total station, button colours, and the triangle
		// and CubeSP target info.
		this.mLastUpdateLocationToUITime = System.currentTimeMillis();
		if (!mPaused) {
			DeviceType deviceType = App.getInstance().getDeviceType();

			updateWorkModeInfo();

			GpsDataManager.getInstance();

			if (this.mTopGNSSBarPanelsInstaller != null) {
				this.mTopGNSSBarPanelsInstaller.refresh();
			}

			if (deviceType == DeviceType.GPS) {
				StaticOptions staticOptions = GetStaticOptions();
				boolean flag = true;
				if (staticOptions != null) {
					flag = staticOptions.getBoolean("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
				}
				// Layers are redrawn only with no single-click map action pending and the keyed
				// option on.
				if ((this.mDrawPanelView != null) && (this.mDrawPanelView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.NoAction) && flag && !mPaused) {
					this.mDrawPanelView.refreshPrimaryLayers();
				}
			}
			DeviceType tpsType = App.getInstance().getDeviceType();
			if (this.mTopTPSBarPanelsInstaller != null) {
				this.mTopTPSBarPanelsInstaller.refresh();
			}
			if (tpsType == DeviceType.TPS) {
				StaticOptions staticOptions = GetStaticOptions();
				boolean flag = true;
				if (staticOptions != null) {
					flag = staticOptions.getBoolean("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
				}
				if ((this.mDrawPanelView != null) && (this.mDrawPanelView.mOnScreenSingleClickMode == DrawPanelViewBase.SingleClickMode.NoAction) && flag && !mPaused) {
					this.mDrawPanelView.refreshSecondaryLayers();
				}
			}

            UpdateGPSSensorRelatedControls();
            UpdateTPSSensorRelatedControls();
            if(this.mSurveyModeId==WorkMode.WORK_MODE_TRIANGLE)
                TriangleSurveyHelper.refresh(this);

            // The target info text depends on the CubeSP customization code. STD-ROOFTROLLEY
            // leaves it untouched, and STD-DREDGE does nothing.
            if (AppConfig.isCubeSpEnabled() && mSurveyModeId==WorkMode.WORK_MODE_CUBESP_STAKEOUT) {
                TextView textView = findViewById(R.id.tv_cubesp_tgt_info);
                if (textView != null) {
                    String cubeSpCustomizationCode = CubeSpConfig.getInstance().getCustomizationCode();
                    if (!cubeSpCustomizationCode.equals("STD-ROOFTROLLEY")) {
                        StakeoutTargetInfo sto = CubeSpStakeoutManager.getInstance().getCurrentTarget();
                        switch (cubeSpCustomizationCode) {
                            case "STD-BYPTS":
                            case "STD-BYPTS-NOAB":
                                // The STD-BYPTS variants show the target name, followed by dZ from
                                // interpolatedZValue when a Z correction was applied (not NaN).
                                // Without a target, STD-BYPTS tells virtual alignments apart from
                                // other projects.
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    String sDisp = sto.strTargetPtName;
                                    if (!Double.isNaN(sto.appliedTargetPtCoordsZCorrection)) {
                                        sDisp += java.lang.String.format(Locale.ENGLISH, "  dZ=%s", UnitConverter.formatValue(sto.interpolatedZValue, 3, true));
                                    }
                                    textView.setText(sDisp);
                                } else if (cubeSpCustomizationCode.equals("STD-BYPTS")) {
                                    PointDataManager pointDataManager = PointDataManager.getInstance();
                                    ProjectData pd = pointDataManager.getCurrentProject();
                                    boolean bIsVirtPts = false;
                                    try {
                                        pd.LockForReading("CubeSP_DrawStkPointInfo_ByPts");
                                        AlignmentType pd_alignment_type = pd.getAlignment().getType();
                                        if (pd_alignment_type == AlignmentType.VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA) {
                                            bIsVirtPts = true;
                                        }
                                    } finally {
                                        pd.UnlockForReading("CubeSP_DrawStkPointInfo_ByPts");
                                    }
                                    if (bIsVirtPts) {
                                        textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout_innearestalignment));
                                    } else {
                                        textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                    }
                                } else {
                                    textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                }
                                break;
                            case "STD-POSINCAZMCHK":
                                // Azimuth with one decimal and dZ are added in brackets only when
                                // known. Target A1 with yaw 45 and no dZ shows A1 (Az 45.0°); with
                                // neither, only A1.
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    String sDisp = sto.strTargetPtName;
                                    String sInfo = "";
                                    if (!Double.isNaN(sto.wantedYawAngleDeg)) {
                                        sInfo = String.format(Locale.ENGLISH, "Az %.1f\u00b0", sto.wantedYawAngleDeg);
                                    }
                                    if (!Double.isNaN(sto.heightDiffCurrLessTgtZ)) {
                                        if (!sInfo.isEmpty()) {
                                            sInfo += " ";
                                        }
                                        sInfo += String.format(Locale.ENGLISH, "dZ %s", UnitConverter.formatValue(sto.heightDiffCurrLessTgtZ, 2, false));
                                    }
                                    if (!sInfo.isEmpty()){
                                        sDisp = sto.strTargetPtName + " (" + sInfo + ")";
                                    }
                                    textView.setText(sDisp);
                                } else {
                                    textView.setText(AppConfig2.getString(R.string.cubesp_nomorepointstostakeout));
                                }
                                break;
                            // STD-BYROWS shows only the target name, and leaves the old text when
                            // there is no target.
                            case "STD-BYROWS":
                                if ((sto != null) && sto.targetPtCoords3D.isValid2D()) {
                                    textView.setText(sto.strTargetPtName);
                                }
                                break;
                            case "STD-DREDGE":
                                break;
                            default:
                                Log.d("MSAct", "Unhandled customization code " + cubeSpCustomizationCode);
                        }
                    }
                }
            }

            isAugmentedRealityStakeoutActive();
		}
	}

    public final void updateStakeoutReferenceIcon() {
        // Shows the icon for the stakeout reference resolved for the current device mode; an
        // unmatched reference keeps the red circle. The point panel is refreshed afterwards.
        StakeoutReferenceTypeEnum eStkRef = StakeoutReferenceResolver.resolve(App.instance().getDeviceMode());
        ImageButton btn = (ImageButton) findViewById(R.id.btn_change_stakeoutreference);
        int stkRefIconResID = R.drawable.red_circle;	String imgsrcStr = "";
        switch (eStkRef) {
            case North:{
                stkRefIconResID = R.drawable.stakeout_ref_north;  imgsrcStr = getString(R.string.stakeout_ref_north);
            } break;
            case South:{
                stkRefIconResID = R.drawable.stakeout_ref_south;  imgsrcStr = getResources().getString(R.string.stakeout_ref_south);
            } break;
            case Sun:{
                stkRefIconResID = R.drawable.stakeout_ref_sun;    imgsrcStr = getResources().getString(R.string.stakeout_ref_sun);
            } break;
            case Shadow:{
                stkRefIconResID = R.drawable.stakeout_ref_shadow; imgsrcStr = getResources().getString(R.string.stakeout_ref_shadow);
            } break;

            case Point:{
                stkRefIconResID = R.drawable.stakeout_ref_point;  imgsrcStr = getResources().getString(R.string.stakeout_ref_point);
            } break;
            case Line:{
                stkRefIconResID = R.drawable.stakeout_ref_line;   imgsrcStr = getResources().getString(R.string.stakeout_ref_line);
            } break;

            case TSPolar:{
                stkRefIconResID = R.drawable.stakeout_ref_ts_polar;   imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_polar);
            } break;

            case TSDeltas_1Man:{
                stkRefIconResID = R.drawable.stakeout_ref_tsstn1man;      imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_deltas_1man);
            } break;
            case TSDeltas_2Man:{
                stkRefIconResID = R.drawable.stakeout_ref_tsstn2man;      imgsrcStr = getResources().getString(R.string.stakeout_ref_tsstn_deltas_2man);
            } break;
        }
        try {
            // A missing button or drawable raises an exception here, which is logged, and the
            // point panel refresh still runs.
            btn.setImageDrawable(safeGetDrawable(stkRefIconResID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Then refresh the point panel
        PointPanel syncToCombo = getPointPanel();
        if(syncToCombo!=null){
            syncToCombo.refresh();
        }
    }

    public final StakeoutRefChanger getStakeoutRefChanger() {
        // Created on first call under the activity's monitor, so concurrent first calls share one
        // instance.
        synchronized (this) {
            if (mStkoutRefChanger == null) {
                mStkoutRefChanger = new StakeoutRefChanger(this);
            }
        }

        return mStkoutRefChanger;
    }

    public final void updateMeasureModeControls() {
        // prepareModeSwitch runs first, then the device's mode pass with its flag true: isGpsMode
        // for GNSS and ptStakeoutPegNoDirectSetup for a total station. A peg request is therefore
        // not redirected.
        prepareModeSwitch();

        switch (App.instance().getDeviceMode()) {
            case GPS: {
                setSurveyWorkModeQuick(SurveyController.instance().gpsMode(), true, false);
            } break;

            case TPS: {
                setSurveyMode(SurveyController.instance().tpsMode(), true, false);
            } break;

            default:
                break;
        }
    }

	@Override
	public final void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

    /**
     * Synchronized lazy fallback; the instance from onCreate is returned when it exists.
     */
    public final synchronized CADInteractions getCADInteractions(){
        if(mCADInteractions==null){
            mCADInteractions = new CADInteractions(this);
        }
        return mCADInteractions;
    }

    public final LeftContentsPanelLogic getLeftContentsPanelLogic(){
        return mLeftContentsPanelLogic;
    }

    @Override
    public final RelayTarget relay_onActivityResult(RelaySource relayobj, int arg_rqc, int arg_rsc, Intent arg_data){
		// Handles results the base class leaves unhandled (null), and nothing at all without a map
		// converter. Request 9999 with OK refreshes after a point record. 1 and 3 with result 11
		// come from the peg screens, 2 with 12 stakes a computed point, 100 handles survey tools
		// and 10003 GIS attributes. The base result is returned unchanged.
		RelayTarget ret = super.relay_onActivityResult(relayobj, arg_rqc, arg_rsc, arg_data);

    	if(ret == null) {

            MapScreenConvert ultimate_frzcnv = getMapScreenConvert();
            CadEntity entity = null;
            if (ultimate_frzcnv == null) {
                return null;
            }

            if (arg_rqc == 9999 && arg_rsc == Activity.RESULT_OK) {
                WorkMode workmode = SurveyController.instance().getWorkMode();

                if (workmode.isStakeoutMode()) {
                    // In stakeout modes the entity button is refreshed only with an active
                    // stakeout, text only in triangle mode.
                    if (StakeoutManager.getCurrent().isActive()) {

                        if (SurveyController.instance().getWorkMode() == WorkMode.WORK_MODE_TRIANGLE) {
                            updateEntityTypeButton(true);
                        } else {
                            updateEntityTypeButton(false);
                        }
                    }
                } else {
                    if(SurveyController.instance().getWorkMode() == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS){
                        XSectionAcquirePanel measurePanel = getMeasurePanel();
                        if(measurePanel!=null){
                            measurePanel.setConfirmed(true);
                            measurePanel.apply();
                        }
                    } else {
                        // Non-stakeout modes other than cross-section acquisition force the survey
                        // panel to detach again.
                        setSurveyPanelFlag(true);
                    }
                }

                return null;
            }

            if (arg_rqc == 1 && arg_rsc == 11) {
                // Extras are read with 0.0 defaults, so a missing coordinate stakes toward zero.
                String ptname = arg_data.getStringExtra("str_point_name");
                double ptMil = arg_data.getDoubleExtra("point_mileage", 0.0);
                double ptN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                double ptE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                double ptH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);
                StakeoutPointRecorder stakeoutPointRecorder = StakeoutPointRecorder.getInstance();
                // For a line peg, the named point with its mileage goes to StakeoutPointRecorder
                // together with the map converter.
                stakeoutPointRecorder.stakeoutToPoint(ultimate_frzcnv, ptname, ptMil, ptN, ptE, ptH);

            } else if (arg_rqc == 2 && arg_rsc == 12) {
                double computedstN;
                double computedstE;
                double computedstH;

                String ptname = arg_data.getStringExtra("str_point_name");
                computedstN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                computedstE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                computedstH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);

                StakeoutManager stkoutmanager = StakeoutManagerProvider.getManager();
                WorkMode savedworkmode = SurveyController.instance().getWorkMode();
                // The current mode is saved before switching to peg stakeout, and the manager is
                // fetched again after the switch. The single new point thus goes into the manager
                // the provider returns for the new mode.
                stkoutmanager.saveWorkMode(savedworkmode);

                SurveyController.instance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_PEG_POINT);

		        stkoutmanager = StakeoutManagerProvider.getManager();

                stkoutmanager.clearPoints();

                StakeoutPoint tmppt = new StakeoutPoint();
                tmppt.setName(ptname);
                tmppt.setNorth(computedstN);
                tmppt.setEast(computedstE);
                tmppt.setElevation(computedstH);
                stkoutmanager.addPoint(tmppt);

                stkoutmanager.setActivePoint(0, ultimate_frzcnv);

            } else if (arg_rqc == 3 && arg_rsc == 11) {
                String ptname = arg_data.getStringExtra("str_point_name");
                double ptMil = arg_data.getDoubleExtra("point_mileage", 0.0);
                double ptN = arg_data.getDoubleExtra("dbl_point_north", 0.0);
                double ptE = arg_data.getDoubleExtra("dbl_point_east", 0.0);
                double ptH = arg_data.getDoubleExtra("dbl_point_orthoelev", 0.0);

                StakeoutManager stkoutmanager = StakeoutManagerAccessor.getManager();
                StakeoutPoint _temp_ptr = new StakeoutPoint();
                _temp_ptr.setMileage(ptMil);
                _temp_ptr.setName(ptname);
                _temp_ptr.setNorth(ptN);
                _temp_ptr.setEast(ptE);
                _temp_ptr.setElevation(ptH);
                // For a geology peg, the matching point is found with indexOf and made active; -1
                // means it is not in the list and nothing changes.
                int mlregion = stkoutmanager.indexOf(_temp_ptr);
                if (mlregion != -1) {
                    stkoutmanager.setActivePoint(mlregion, ultimate_frzcnv);
                }
            } else if (arg_rqc == 100 && arg_rsc >= 1) {
                // Survey tools: result 1 carries a point as JSON under point_json, and 2 or 3
                // refresh the record panel. The point is added under the data source's monitor
                // only when there is an entity to attach it to: the snapshot's entity, resumed if
                // paused, or else the last entity.
                if (arg_rsc != 1) {
                    if (arg_rsc == 2 || arg_rsc == 3) {
                        refreshRecordPanel(false);
                    }
                } else {
                    String pointJson = arg_data.getStringExtra("point_json");
                    // Gson returns null for a null or empty JSON string, which skips the add.
                    SurveyPointData pointData = (SurveyPointData) new Gson().fromJson(pointJson, SurveyPointData.class);
                    if (pointData != null) {
                        CadSnapshotHolder.Snapshot snapshot = DataManager.instance().getActiveSnapshot();
                        boolean isPaused;
                        if (snapshot != null) {
                            entity = snapshot.entity.get();
                            isPaused = snapshot.isPaused;
                        } else {
                            isPaused = false;
                        }
                        if (entity == null) {
                            entity = DataManager.instance().getLastEntity();
                        } else if (isPaused) {
                            DataManager.instance().resume();
                        }
                        if (entity != null) {
                            ProjectDataSource dataSource = DataManager.instance();
                            synchronized (dataSource) {
                                RecordPoint record = new RecordPoint(false);
                                pointData.applyTo(record);
                                dataSource.addRecord(record);
                            }
                            onRecordsChanged();
                        }
                    }
                }
            } else if (arg_rqc == 10003) {
                // GIS attributes are saved for the active snapshot entity only with an OK result,
                // GIS enabled and a project open. The radio detection reset and ResultClickHandler
                // run for every result code.
                GisAttributesOptions options = (GisAttributesOptions) ParamStore.getInstance().get("GISAttributesOptionRec");
                if (arg_rsc == Activity.RESULT_OK && AppConfig.isGisEnabled() && arg_data != null
                        && ProjectManager.getInstance().isProjectOpen()) {
                    ProjectDataSource dataSource = DataManager.instance();
                    if (dataSource != null) {
                        CadSnapshotHolder.Snapshot snapshot = dataSource.getActiveSnapshot();
                        if (snapshot != null) {
                            entity = snapshot.entity.get();
                        }
                        if (entity != null && options != null) {
                            options.entityID = entity.getEntityId();
                            GisAttributesSaver.save(options, false);
                        }
                    }
                }
                RadioDetectionHelper.getInstance().reset();
                ResultClickHandler.onResult(arg_rsc);
            }
        }

        return ret;
	}

    @Override
    public final Object getNamedListener(String listenername){

        // Both acquisition-bar listener names map to the same mAcqBarInstaller. Other names, or a
        // bar not yet installed, give null.
        AcqBarInstaller plistener = null;
        if( listenername.equals("listener_AcqBarForStakeout") || listenername.equals("listener_AcqBarForSurvey") ){
            plistener = mAcqBarInstaller;
        }

        if(plistener!=null){
            return plistener;
        }
        return null;
    }

    /**
     * Lazy, synchronized adapter between the measure clickers and this activity. storePointRecord
     * forwards with bMeasureFirst true and passes bApplyHeight as bNoName; recordPoint forwards
     * with bStoreCodeNameConnect true.
     */
    public final synchronized StartMeasureClickTarget getStartMeasureClickTarget(){
        if( mStartMeasureClickListenerTarget == null )
            mStartMeasureClickListenerTarget = new StartMeasureClickTarget(){
                @Override
                public final void recordPoint(PointRecordMode eRecMode){
                    MainSurveyActivity.this.recordPoint(eRecMode, true);
                }

                @Override
                public final void storePointRecord(final PointRecordMode ePointRecordMode, final boolean bApplyHeight){
                    MainSurveyActivity.this.storePointRecord(ePointRecordMode, true, bApplyHeight);
                }

                @Override
                public final DrawPanelViewBase getDrawPanelView(){
                    return MainSurveyActivity.this.GetDrawPanelView();
                }

                @Override
                public final GeoBaseActivity getActivityForKey(String nameNewTag){
                    // Every key currently resolves to this activity
                    switch(nameNewTag){
                        case "msa":
                            break;
                        case "curr":
                            break;
                        default:
                            break;
                    }
                    return MainSurveyActivity.this;
                }

                @Override
                public final SurveyHost getHost(){
                    return MainSurveyActivity.this;
                }

                @Override
                public final void onContinueGps(){
                    MainSurveyActivity.this.onContinueGps();
                }

                @Override
                public final MapScreenConvert getScreenConvert(){
                    return MainSurveyActivity.this.getActiveMapScreenConvert();
                }

                @Override
                public final void onGpsSensorChanged(){
                    MainSurveyActivity.this.UpdateGPSSensorRelatedControls();
                }

                @Override
                public final void onContinueTps(){
                    MainSurveyActivity.this.onContinueTps();
                }

                @Override
                public final void onTpsSensorChanged(){
                    MainSurveyActivity.this.UpdateTPSSensorRelatedControls();
                }
            };
        return mStartMeasureClickListenerTarget;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigChangedEvent event) {
        if (event == null) {
            return;
        }
        // Reload the top bar panels once the system config has been saved
        if (event.cfgType == ConfigCategory.System && event.cfgKey.equals("aftersave")) {
            GnssBarPanelsInstaller gnssInstaller = this.mTopGNSSBarPanelsInstaller;
            if (gnssInstaller != null) {
                gnssInstaller.refresh();
            }
            TopTPSBarPanelsInstaller tpsInstaller = this.mTopTPSBarPanelsInstaller;
            if (tpsInstaller != null) {
                tpsInstaller.refresh();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceStateEvent event) {
        // After the base handling, the device status display is updated without forcing.
        super.onEventMainThread(event);
        updateDeviceStatus(false);
    }

    @Override
    public void onEventMainThread(GpsEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(RadioDetectionEvent event) {
        super.onEventMainThread(event);
        if (RadioDetectionStatus.getInstance().hasDetection()) {
            String message = getString(R.string.utloc_askcollect_part1) + "\n" + getString(R.string.utloc_askcollect_part2)
                    + "\n" + getString(R.string.utloc_askcollect_part3);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_prompt);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    StartMeasureClicker startMeasureClicker = MainSurveyActivity.this.m_clklst_startmeasure;
                    if (startMeasureClicker != null) {
                        startMeasureClicker.startMeasure(false);
                    }
                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    RadioDetectionHelper.getInstance().reset();
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            StartMeasureClicker startMeasureClicker = this.m_clklst_startmeasure;
            if (startMeasureClicker != null) {
                startMeasureClicker.startMeasure(false);
            }
        }
    }

    @Override
    public void onEventMainThread(SpecialProjectEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SpecialProjectAlarmEvent event) {
        // CubeSP only: the alarm dialog closes and the last alarm state becomes normal,
        // timestamped now.
        super.onEventMainThread(event);
        if (AppConfig.isCubeSpEnabled()) {
            hideAlarmDialog();
            m_eLastAlarmType = MachineStatus.Normal_Or_NoAuto;
            m_lLastAlarmTime = System.currentTimeMillis();
        }
    }

    /**
     * Periodically shows the machine status icon and speaks status changes.
     */
    public final class CubeSpCyclicRunnable extends GeoBaseActivity.CyclicRunnable{

        public CubeSpCyclicRunnable( final Handler extHnd ){ super(extHnd); }

        /**
         * The cycle runs every 250 ms while this runnable is the main-thread cyclic runnable.
         */
        @Override
        public final long getIntervalMs(){ return 250; }

        @Override
        public final void runPeriodicTasks(){
            super.runPeriodicTasks();

            MainSurveyActivity realHost = MainSurveyActivity.this;

            try{
                // The pass is skipped unless the machine status row is visible and holds its icon
                // view.
                LinearLayout llCubeSpParent = (LinearLayout)realHost.findViewById(R.id.ll_cubesp_machstatus);
                if(llCubeSpParent==null || llCubeSpParent.getVisibility()!=View.VISIBLE){
                    return;
                }
                ImageView ivCubeSpArg = (ImageView)llCubeSpParent.findViewById(R.id.iv_cubesp_matchstatus);
                if(ivCubeSpArg==null){
                    return;
                }

                SpecialProjectHub spHub    = SpecialProjectHub.getInstance();
                CubeSpSettings    cubeSp   = CubeSpProject.getSettings();
                boolean bCanUseOlderFw     = cubeSp.getBoolean("canuseolderinclinometerpkt");
                boolean bIsTrolleyFw       = CubeSpConfig.getInstance().isModel("STD-ROOFTROLLEY");
                int     nLocalSettingMnting= cubeSp.getInt("inclmounting", 0);
                int     nLocalSettingAllow = cubeSp.getInt("cangenericmsgtmout", 0);

                // The inclinometer result depends on the trolley model, the older-packet option
                // and the project's mounting and timeout settings, both defaulting to 0.
                InclinometerResult incltRet= spHub.getInclinometerResult(bIsTrolleyFw, bCanUseOlderFw, MountingType.fromValue(nLocalSettingMnting), nLocalSettingAllow);

                // The defaults keep the idle icon and empty message for an invalid result or an
                // unlisted status value. 0xFE and 0 share the idle icon with alarm message 0.
                int nCurPigeonArg = R.string.empty_string, nDrawableResID = R.drawable.cubesp_machctrl_idle;
                if(incltRet.isValid){
                    switch(incltRet.machineStatus){
                        case (byte)0xFE:
                        case 0x00:
                            nDrawableResID = R.drawable.cubesp_machctrl_idle;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_0;
                            break;
                        case 0x01:
                            nDrawableResID = R.drawable.cubesp_machctrl_automov;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_1;
                            break;
                        case 0x02:
                            nDrawableResID = R.drawable.cubesp_machctrl_poleplanting;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_2;
                            break;
                        case 0x03:
                            nDrawableResID = R.drawable.cubesp_machctrl_levelling;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_3;
                            break;
                        case 0x04:
                            nDrawableResID = R.drawable.cubesp_machctrl_emergencystop;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_4;
                            break;
                        case 0x05:
                            nDrawableResID = R.drawable.cubesp_machctrl_autosteering;
                            nCurPigeonArg = R.string.cubesp_canbus_alarm_5;
                            break;
                    }
                }
                Drawable drArg = realHost.safeGetDrawable(nDrawableResID);
                if(drArg!=null){
                    boolean bFromOtherStatus = false;
                    // The view tag remembers the last message id. Speech happens only on a change
                    // from a previous Integer tag to a message other than empty or alarm 0. The
                    // first pass, with no tag, is silent, and alarm 1 followed by alarm 4 speaks
                    // alarm 4.
                    if(  (ivCubeSpArg.getTag() instanceof Integer)
                            &&  (!ivCubeSpArg.getTag().equals(nCurPigeonArg))  ){
                        bFromOtherStatus = true;
                    }
                    ivCubeSpArg.setTag(nCurPigeonArg);
                    ivCubeSpArg.setImageDrawable(drArg);

                    if(
                            bFromOtherStatus
                                    &&  (nCurPigeonArg!=R.string.empty_string)
                                    &&  (nCurPigeonArg!=R.string.cubesp_canbus_alarm_0)
                            ){
                        SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, realHost.getString(nCurPigeonArg));
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
