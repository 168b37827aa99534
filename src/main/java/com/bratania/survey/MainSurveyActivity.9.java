package com.bratania.survey;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.MapSettings;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.events.TpsDataEvent;
import com.bratania.device.geoparse.SensorModel;
import com.bratania.device.io.DeviceIo;
import com.bratania.project.ActiveProject;
import com.bratania.project.ProjectManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.survey.cadinteractions.CADInteractions;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.GpsRecordImpl;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordMode;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordImpl;
import com.bratania.survey.record.TpsRecordManager;
import topbars.GnssBarPanelsInstaller;
import topbars.TopTPSBarPanelsInstaller;
import activities.ActivityChecker;
import java.lang.ref.WeakReference;
import tscamera.CameraUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import screen.ScreenUtils;

public class MainSurveyActivity extends BaseSurveyActivity implements View.OnTouchListener,
        PointStakeoutModesListener,
        SurveyTopBar.TopBarInteractionListener,
        GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener {

    /**
     * Held weakly so this static field does not keep a destroyed activity alive. It is cleared
     * again in onDestroy.
     */
    private static WeakReference<MainSurveyActivity> mInstance = null;
    protected CADInteractions mCADInteractions;
    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
    public TopTPSBarPanelsInstaller mTopTPSBarPanelsInstaller = null;
    public SensorModePopup mSensorModePopup;
    private AcqBarInstaller mAcqBarInstaller = null;
    protected AugmentedViewAppInterface mAugmentedViewAppIntf = null;

    public final class LocationUiRefresher implements Runnable {
        final Handler genMTHandler = getMainThreadGenericHandler();

        @Override
        public final void run() {
            // Refreshes only when there is a top bar to update or AR is on. A negative last-update
            // time means no update has happened yet; otherwise a refresh is skipped if one ran
            // within the last 500 ms.
            if (MainSurveyActivity.this.mTopBarContainer != null ||
                    MainSurveyActivity.this.mARMode != GeoBaseSensorsActivity.ARMode.Off) {
                // Evitamos la realización de operaciones innecesarias...
                if (MainSurveyActivity.this.mLastUpdateLocationToUITime < 0 ||
                        System.currentTimeMillis() - MainSurveyActivity.this.mLastUpdateLocationToUITime > 500) {

                    MainSurveyActivity.this.refreshSurveyUi();
                }
            }

            // Reschedules itself every 600 ms, so the loop stops only once the activity is
            // finished.
            if (!ActivityStateUtils.isActivityFinished(MainSurveyActivity.this)) {
                genMTHandler.postDelayed(this, 600);
            }
        }
    }

    private WorkMode mSurveyModeId = WorkMode.WORK_MODE_NULL;
    private WorkMode mPrevSurveyModeId = WorkMode.WORK_MODE_NULL;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        mInstance = new WeakReference<>(this);
        mCADInteractions = new CADInteractions(this);
        // A missing or NULL mode extra falls back to WORK_MODE_SURVEY. The previous mode has no
        // such fallback and may stay WORK_MODE_NULL.
        mSurveyModeId = WorkMode.fromId(getIntent().getIntExtra("SurveyWorkModeId", WorkMode.WORK_MODE_NULL.asInt()));
        if (mSurveyModeId == WorkMode.WORK_MODE_NULL) {
            mSurveyModeId = WorkMode.WORK_MODE_SURVEY;
        }

        mPrevSurveyModeId = WorkMode.fromId(getIntent().getIntExtra("PrevSurveyWorkModeId", WorkMode.WORK_MODE_NULL.asInt()));

        SurveyController.getInstance().setMode(mSurveyModeId);

        // These fields are set before super.onCreate, so they are already in place while the base
        // class runs.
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

                // Polls once per second until the GPS command screen is no longer running, then
                // resets the GPS data exactly once. The loop does not check whether this activity
                // is finished.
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

                // In survey or cross-section acquisition, a GPS record that is not Off is put back
                // to its default record mode. All other modes always start in landform recording.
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
        boolean bShowLevelBar = false;

        if (AppConfig.isCubeSpMode()) {

            final CubeSpSettings settings = CubeSpProject.getInstance();

            bShowTopBar = settings.getBoolean("showtopbaronsurvey");

            bShowLevelBar = settings.getBoolean("showlevelbar");
        }

        // The exit card is the inverse of the top bar: it is shown only when the top bar is
        // hidden. Outside CubeSp mode the top bar is always shown.
        setVisibility(R.id.card_viewexit, bShowTopBar ? View.GONE : View.VISIBLE);

        final View view = findViewById(R.id.ll_cubesp_levelbar);
        if (null != view) {
            // The level bar needs both the CubeSp setting and the CubeSp stakeout mode, so it is
            // never visible outside CubeSp mode.
            view.setVisibility(bShowLevelBar & mSurveyModeId == WorkMode.WORK_MODE_CUBESP_STAKEOUT ? View.VISIBLE : View.GONE);
        }

        initTopGnssBar(savedInstanceState);

        mTopTPSBarPanelsInstaller = new TopTPSBarPanelsInstaller(this, tpstopbarintf);

        // The TPS top bar is always installed, even for GPS devices. It is hidden below together
        // with the GNSS bar when the top bar is disabled.
        mTopTPSBarPanelsInstaller
                .install(false, !AppConfig.isTopBarHidden(), false, false);

        if (!bShowTopBar) {
            if (null != mTopGNSSBarPanelsInstaller) {
                mTopGNSSBarPanelsInstaller.hide();
            }

            if (null != mTopTPSBarPanelsInstaller) {
                mTopTPSBarPanelsInstaller.hide();
            }
        }

        mAcqBarInstaller = new AcqBarInstaller(this);
        mAcqBarInstaller.install(mSurveyModeId);

        if (isLandscape()) {
            setVisibility(R.id.top_prj_name_container, View.GONE);
        } else {
            // Any failure here, such as reading the active project, is only logged, and the
            // project label keeps its layout text. For example, a name "site a" and code "AB1"
            // format as "SITE A" and "ab1".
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
            // The popup is two thirds of the screen width; on a 1080 px wide screen that is 720
            // px.
            final int w = ScreenUtils.getScreenWidth(this) * 2 / 3;
            mSensorModePopup = new SensorModePopupView(this, w);

            ((SensorModePopupView) mSensorModePopup).addItem(new SensorModeItem(this,
                    getString(R.string.radiobutton_disable),
                    R.drawable.sensormode_none, 0));

            // Item ids are 0 for none, 1 for e-bubble and 2 for tilt. An Incline sensor offers
            // both bubble and tilt, while E_Bubble offers only the bubble. Without a successful
            // GPS result, only "none" is offered.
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

                // If the configured sensor mode is not available on the connected receiver, the
                // selection falls back to 0 so it never points at a missing item.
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

        super.onSurveyRefresh();

        // Arrancamos en el modo definido en el configurador
        switch (deviceType) {
            case GPS:
                // GPS starts through the quick mode switch and TPS through setSurveyMode, each
                // using the mode the controller holds for that device type.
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
        // The first UI refresh runs after one second. From then on it repeats every 600 ms.
        genericHandler.postDelayed(new LocationUiRefresher(), 1000);

        if (AppConfig.isCubeSpMode()) {
            try {
                pushCubespStakeoutParams();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        if (AppConfig.isFeatureLicensed(5) ||
                AppConfig.isNewCadBlocked() ||
                WorkMode.WORK_MODE_STAKEOUT_NEWROADS == mSurveyModeId) {
            setVisibility(R.id.btn_new_cad, View.GONE);
        }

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
        super.onDestroy();

        // Everything here shares one catch. A failure while saving map settings therefore also
        // skips the unregister calls and leaves mInstance set.
        try {
            final DrawPanelViewBase drawPanelView = GetDrawPanelView();
            if (null != drawPanelView) {
                final MapScreenConvert smc = drawPanelView.mManager.mActiveSMC;
                // Map center and scale are saved only when the active converter is the survey one,
                // named "pln.srvsmc".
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

        // Null events and non-TPS devices are ignored after the base class has handled the event.
        if (event == null) {
            return;
        }
        DeviceType deviceType = App.getInstance().getDeviceType();
        if (deviceType != DeviceType.TPS) {
            return;
        }

        final TPSDataStore tpsDataStore = TPSDataStore.getInstance().Clone();

        // The controller gets the TPS data only while a survey panel is active. The UI refresh
        // below runs either way.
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
}
