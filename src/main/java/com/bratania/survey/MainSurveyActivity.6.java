package com.bratania.survey;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DataLinkConfig;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.custom.SimpleCustomDrawView;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.ts.TSConnectionType;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.location.LocationSensorManager;
import com.bratania.device.location.LocationSensorType;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpAlignmentProject;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.cubesp.HeightStakeoutMode;
import com.bratania.project.data.AlignmentType;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.ProjectData;
import com.bratania.stxgnsscore.GnssSettings;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.gps.sensor.GpsSensorChecker;
import com.bratania.survey.mainsurveyactivityclickers.CubeSpDisplayModeClickListener;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.PointRecordData;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordImpl;
import com.bratania.survey.record.TpsRecordManager;
import com.bratania.survey.stakeout.StakeoutLineManager;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutRefChanger;
import com.bratania.survey.stakeout.StakeoutTarget;
import com.bratania.survey.stakeout.road.RoadStakeoutDisplayMode;
import compass.CompassState;
import gnssbar.GnssBarPanelsInstaller;

public class MainSurveyActivity extends BaseSurveyActivity
                                 implements View.OnTouchListener,
                                            fragment_ptstakeout_modes.PointStakeoutModesListener,
                                            SurveyFragmentInteractions.Listener,
                                            GpsRecord.SurveyRecordListener,
                                            TpsRecord.SurveyRecordListener {


    /**
     * Worker that recomputes the GNSS stakeout result once per notify() on this thread object. A
     * notify() sent while a pass is still running is not queued, so that wake-up is lost.
     */
    public final class GpsStakeCalculateThread extends Thread{
        public volatile boolean isStarted = false;
        public volatile boolean isTerminated = false;

        @Override
        public final void run() {
            // Thread.run() does nothing here because this subclass is started without a Runnable.
            super.run();
            // Perform the loop until the stop-thread has been requested
            try {
                // isTerminated is only checked after a pass finishes. Setting it while the thread
                // waits has no effect until a notify() or interrupt() wakes it.
                while(!isTerminated){
                    // Wait until notified
                    synchronized (this) {
                        wait();
                    }

                    // Update information on the screen
                    PosData pos;
                    LocationReceiver recv = LocationManager.getReceiver();
                    try
                    {
                        // The position is read under the receiver lock. The finally block releases
                        // the lock even if getLastPosition throws.
                        recv.lock("AsyncGPSStakeCalculateThread");
                        pos = recv.getLastPosition(null);
                    }
                    finally
                    {
                        recv.unlock("AsyncGPSStakeCalculateThread");
                    }
                    // Runs outside the lock, so the receiver is not held while the result is
                    // handled.
                    handleGpsStakeResult(pos);
                }
            } catch (InterruptedException e) {
                // Interrupted: terminate
                isTerminated = true;
            }
            catch (Exception e) {
                // Any failure, including one from handleGpsStakeResult, ends the loop for good.
                // The thread is not restarted here.
                e.printStackTrace();
                isTerminated = true;
            }
        }

        @Override
        public final synchronized void start() {
            // isStarted becomes true only once super.start() has returned without throwing.
            super.start();
            isStarted = true;
        }

    }



    SimpleCustomDrawView mAltimetricProfile;

    private CubeSpDisplayModeClickListener m_clklst_cubesp_dispmode;

    // Main work mode
    private WorkMode mSurveyModeId;

    public final void refreshSurveyLayout(){

        // May be null. It is only used in the TPS branch below, and each use there is
        // null-checked.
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

                // The demo button is shown only for a DEMO connection and only outside the
                // big-arrow and augmented-reality stakeout displays.
                setVisibility(R.id.btn_showfakegpsctrlpanel, visibilityFakeGpsButton);
                setVisibility(R.id.ll_fakegpsctrlpanel, View.GONE);
                setVisibility(R.id.btn_setfakecurrpos_ts, View.GONE);

                // The heading panel appears if either the GNSS profile has heading enabled or a
                // separate heading sensor is present.
                int visibilityHdtPanel = profile.isHeadingEnabled() || LocationManager.getDefault().getHeadingSensor() != null ? View.VISIBLE : View.GONE;
                boolean bWireMeasure = AppConfig.isCubeSpEnabled();
                setVisibility(R.id.ll_hdtpanel, visibilityHdtPanel);
                setVisibility(R.id.ll_wirepanel, bWireMeasure ? View.VISIBLE : View.GONE);


                break;
            case TPS:
                // The variable is reused here: on TPS it drives the fake-current-position button,
                // not the GPS demo panel button.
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
            if (mSurveyModeId.isStakeoutMode()) {
                // enable/disable the compass from project
                setVisibility(R.id.ll_compass, project.getBool("hidecompass") ? View.GONE : View.VISIBLE);
                setVisibility(R.id.btn_undoptstakeout, View.VISIBLE);
                setVisibility(R.id.btn_CubeSP_CalibrateWireEncoder, View.VISIBLE);
                // Target info is hidden only for the "STD-ROOFTROLLEY" survey mode. Every other
                // mode string shows it.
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
            // Outside CubeSP, the compass is shown only when none of the fusion, magnetic or
            // calibration states is off.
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
            if (visibility == View.VISIBLE) {
                ProjectData pd = PointDataManager.getInstance().getProjectData();
                boolean bShowMultipieChart = false;
                // The read lock covers only the alignment type check. The finally block releases
                // it on every path.
                try {
                    pd.LockForReading("HideShowAltimetricProfile");
                    bShowMultipieChart = pd.getAlignment().getType() == AlignmentType.VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA;
                } finally {
                    pd.UnlockForReading("HideShowAltimetricProfile");
                }
                // The profile needs both the virtual-parallel alignment type and
                // elevation-by-virtual-alignments height mode. With either missing it is hidden.
                if (bShowMultipieChart) {
                    // Relies on the current project being a CubeSpAlignmentProject whenever the
                    // alignment has this type. Any other project type throws ClassCastException.
                    CubeSpAlignmentProject project = (CubeSpAlignmentProject)ProjectManager.getInstance().getCurrentProject(false);
                    boolean bHeights = project.heightStkoutMode == HeightStakeoutMode.ByElevationPointsOfVirtualAlignments;
                    if (bHeights) {
                        // The drawer is created once and then reused by later refreshes.
                        if (mAltimetricProfile.getCustomDrawer() == null) {
                            mAltimetricProfile.setCustomDrawer(new AltimetricDrawer());
                        }
                        visibility = View.VISIBLE;
                    } else {
                        // The drawer is kept here and only hidden. It is dropped only when the
                        // alignment type changes.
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

        if(!isAugmentedRealityStakeoutActive()){
            if (mSideBtnsClkListener!=null){
                mSideBtnsClkListener.refresh();
            }
        }
        else {
            // INVISIBLE rather than GONE, so the bars keep their space in the layout while the AR
            // view is shown.
            setVisibility(R.id.leftBar, View.INVISIBLE);
            setVisibility(R.id.rightBar, View.INVISIBLE);
        }

        updateEntityTypeButton(false);

        if ((AppConfig2.bEnableBrataniaAR) && (AppConfig.isFullVersion()))
        {
           // Requires both the AR flag and the full version. Otherwise the button is INVISIBLE, so
           // the neighbouring buttons keep their positions.
           setVisibility(R.id.btn_stkout_mode_augreality, View.VISIBLE);
        }
        else
        {
            setVisibility(R.id.btn_stkout_mode_augreality, View.INVISIBLE);
        }

        if (deviceType == DeviceType.TPS) {
            // Both aim buttons need a driver that supports MotorRotateTo. Aim-to-rover also needs
            // the configuration switch.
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
            // Arrows are shown unless "stkarrowsmode" is "onscreen". In that case the on-screen
            // drawing replaces the movement panel.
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
            // The stakeout reference update is posted 300 ms later on the main handler, after this
            // layout pass. Each refresh posts its own task.
            final StakeoutRefChanger refChanger = getStakeoutRefChanger();
            if(refChanger != null){
                // The device type is captured now, so the task uses the type seen by this refresh.
                final DeviceType cachedType = deviceType;
                getMainThreadGenericHandler().postDelayed(new StakeoutDelayedTask(this, cachedType, refChanger), 300);
            }
        }

        View leftBar = findViewById(R.id.leftBar);
        if(leftBar != null){
            // Asks both side bars to lay out again after the visibility changes above.
            leftBar.requestLayout();
        }

        View rightBar = findViewById(R.id.rightBar);
        if(rightBar != null){
            rightBar.requestLayout();
        }
    }

    public void initTopGnssBar(Bundle savedInstanceState)
    {
        mTopGNSSBarPanelsInstaller = new GnssBarPanelsInstaller(this, gnnstopbarintf);
        mTopGNSSBarPanelsInstaller.install(false, !AppConfig.isSimpleMode());
    }


    protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;
    protected RoadStakeoutDisplayMode mRoadStakeoutDisplayMode = RoadStakeoutDisplayMode.Alignment;

    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;


    public void recordPoint(PointRecordMode recordMode, boolean bStoreCodeNameConnect)
    {
        // Check GPS sensor and possible IMU calibration query
        GpsSensorChecker.GpsSensorState gpsState =
                GpsSensorChecker.check(this, false);

        // A sensor state other than ssOk blocks recording unless a new IMU sensor is in use. With
        // that sensor, only tilt-correction mode also needs the calibration to end AllOk. Other
        // sensor modes go on recording.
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
        // Name and code are captured before createRecord and written back afterwards. Any change
        // createRecord makes to them is undone.
        PointRecordData recData = PointNameGenerator.getInstance().getRecordData();
        String code = recData.getCodeId();
        String description = recData.getCodeName();

        // Record point
        GpsRecord record = RecordManager.getInstance().createRecord(
                SurveyController.getInstance().getGnssWorkMode(),
                recordMode);

        // Only a default branch exists, so this block runs for every record mode. Each "break"
        // below ends the attempt without recording.
        switch (recordMode) {
            default:
                PointNameGenerator.getInstance().setPointName(name, false);
                recData.setCodeId(code);
                recData.setCodeName(description);
                record.mPointStoredListener = this;

                // Stop&Go requires raw data recording
                DeviceWorkMode workModeConfig =
                        GpsDataHolder.getInstance().mDeviceWorkMode;
                // Stop and Go is refused unless the rover work mode records raw data. The record
                // is created but never started.
                if (record.getRecordMode() == PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO
                        && !workModeConfig.RoverMode.RecordRaw) {
                    makeTextString(R.string.toast_record_stop_and_go_failed, false);
                    return;
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null)
                    return;
                WorkMode workMode = SurveyController.getInstance().getGnssWorkMode();
                // Survey mode
                if (workMode ==
                        WorkMode.WORK_MODE_SURVEY) {
                    SurveyPanel surveyPanel =
                            getCodePanel();
                    // Without the survey panel nothing is recorded, and no message is shown.
                    if (surveyPanel != null) {
                        surveyPanel.updatePointInfo();
                        // Checked after updatePointInfo so that the name is the one the panel has
                        // just applied.
                        if (PointNameGenerator.getInstance().getPointName().isEmpty()) {
                            // Do not store with an empty point name
                            makeTextString(R.string.toast_point_name_null, false);
                            surveyPanel.onEmptyPointName();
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
                            TextView edit = (TextView) v.findViewById(R.id.acqptinfo_ptname_edit);
                            if (edit != null) {
                                // In cross-section acquisition, the name and code typed in the
                                // panel replace the generator's values before recording.
                                panel.mParamPtName = edit.getText().toString();
                                if (panel.mParamPtName == null)
                                    panel.mParamPtName = "";
                                PointNameGenerator.getInstance().setPointName(panel.mParamPtName, false);
                            }
                            edit = (TextView) v.findViewById(R.id.acqptinfo_ptcode_edit);
                            if (edit != null) {
                                panel.mParamPtCodeID = edit.getText().toString();
                                // The code name comes from the TAG_CODENAME2 tag only when that
                                // tag holds a String. Otherwise it is empty.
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
                        // An empty name from the panel aborts the recording, as in survey mode.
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
                    StakeoutTarget target = StakeoutManager.getInstance().getCurrentTarget();
                    if(target != null) {
                        // A non-empty target name is used for the point. CubeSP stakeout records
                        // even without a target and skips the empty-name check.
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


    @Override
    public final void startSelectLayersForPegPoint() {
        // If peg point stakeout is already active, the previous mode is restored first. The result
        // handler then sees the mode that launched the selection.
        if (WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == SurveyController.getInstance().getCurrentMode())
            SurveyController.getInstance().restorePreviousMode();

        // Display UI for selecting measuring target
        Intent it = new Intent(this, SelectLayersElementActivity.class);
        // Only RESULT_OK acts. Any other result leaves the mode as restored above.
        startActivityForResultWithHandler(it, 5, new ActivityResultHandler() {
            @Override
            public final void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Load new peg point
                    switch (getSurveyModeId(MainSurveyActivity.this)) {
                        case WORK_MODE_STAKEOUT_LINE:

                            WorkMode lastMode = SurveyController.getInstance().getCurrentMode();
                            // The mode in use before the switch is stored, so line stakeout can
                            // return to it after the peg point.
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
                            // Outside line stakeout, peg point mode is entered by starting a new
                            // MainSurveyActivity with the mode id as an int extra.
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
        // Nothing is stored until a total station setup is defined.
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
        WorkMode workModeID = SurveyController.getInstance().getTpsWorkMode();

        // Build related recorder
        switch (ptRecMode) {
            default:
                // With bMeasureFirst, the current record is kept and stored. Otherwise a fresh
                // record replaces it as the current record for the TPS work mode.
                if (!bMeasureFirst){
                    TpsRecordImpl newRecord = new TpsRecordImpl();
                    record = newRecord;
                    TpsRecordManager.setCurrentRecord(workModeID, newRecord);
                }
                break;
        }

        // Restores the name, auto-increment flag and code saved above. Any change made while the
        // record was switched is undone.
        PointNameGenerator.getInstance().setPointName(name, autoInc);
        recData.setCodeId(code);
        recData.setCodeName(description);
        record.mPointStoredListener = this;

        FragmentManager manager = getSupportFragmentManager();
        if (manager == null)
            return;

        // Elaborate data
        int modeId = SurveyController.getInstance().getTpsWorkMode().asInt();
        // Cross-section acquisition uses the same path as survey: it needs the survey panel and a
        // non-empty point name.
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
            // Point stakeout stores only while the stakeout panel exists. Other modes store
            // unconditionally.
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
        // Both buttons are white in portrait and use the normal button color in landscape. The two
        // conditions are written in opposite order but give the same result.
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

}
