package com.bratania.survey;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.BaseBarFragment;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.StaticOptions;
import com.bratania.cube.config.SurveyDeviceSelectorEnum;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CadEditor;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.stxarkit.ArTargetManager;
import com.bratania.survey.compass.SimpleCompass;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.gps.sensor.GpsSensorChecker;
import com.bratania.survey.mainsurveyactivityclickers.CadElementTapClicker;
import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.SelPtFromCadClicker;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutRegistry;
import com.bratania.survey.stakeout.road.RoadStakeoutDisplayMode;
import imu.GpsStatus;
import java.util.Locale;
import topbar.GnssBarPanelsInstaller;
import topbar.TopTPSBarPanelsInstaller;

public class MainSurveyActivity extends BaseSurveyActivity implements View.OnTouchListener, fragment_ptstakeout_modes.PointStakeoutModesListener, SurveyPanelMessages.Listener, GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener {
    private CadElementTapClicker m_clklst_btn_choose_cadelementbytap;
    protected OtherButtonsClicker m_clklst_otherbuttons;
    private SelPtFromCadClicker m_clklst_selptfromcad;
    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
    public TopTPSBarPanelsInstaller mTopTPSBarPanelsInstaller = null;
    private AcqBarInstaller mAcqBarInstaller = null;
    protected AugmentedViewAppInterface mAugmentedViewAppIntf = null;
    private WorkMode mSurveyModeId;
    protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;
    protected RoadStakeoutDisplayMode mRoadStakeoutDisplayMode = RoadStakeoutDisplayMode.Alignment;
    private final PosData mGpsPosData = new PosData();

    /**
     * Worker that runs one GPS stakeout calculation each time it is notified. It ends for good on
     * interrupt or on any exception, and after that notify() wakes nothing.
     */
    public final class GpsStakeCalculateThread extends Thread {
        public volatile boolean isStarted = false;
        public volatile boolean isTerminated = false;

        @Override
        public final synchronized void start() {
            super.start();
            this.isStarted = true;
        }

        @Override
        public final void run() {
            super.run();
            // isTerminated is only rechecked after wait() returns, so setting it alone does not
            // stop a waiting thread; an interrupt or a notify is also needed.
            while (!this.isTerminated) {
                try {
                    // each notify() wakes the thread for one stakeout calculation
                    synchronized (this) {
                        wait();
                    }
                    LocationReceiver locationReceiver = LocationManager.get();
                    PosData processedGPSPos;
                    try {
                        // The receiver lock covers only computePosition, so handleGpsStakeResult
                        // runs without holding it. The unlock is in finally so a throwing
                        // computation cannot leave the receiver locked.
                        locationReceiver.lock("AsyncGPSStakeCalculateThread");
                        // The returned object is forwarded rather than mGpsPosData, so this thread
                        // never writes the activity's own position buffer.
                        processedGPSPos = locationReceiver.computePosition(null);
                    } finally {
                        locationReceiver.unlock("AsyncGPSStakeCalculateThread");
                    }
                    MainSurveyActivity.this.handleGpsStakeResult(processedGPSPos);
                } catch (InterruptedException ex) {
                    this.isTerminated = true;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    this.isTerminated = true;
                }
            }
        }
    }

    @Override
    public final void PerformPeriodicRefresh() {
        boolean fixedInStakeout;
        try {
            HandleDrawingAreaSizeChange(true);
            // With GPS inactive, MustBlinkScreen keeps whatever value it was last given.
            if (!AppConfig.isGpsActive()) {
                return;
            }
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
                // The screen blinks in every case except a fixed solution during stakeout. For
                // example, a fixed solution in plain survey mode still sets blinking on.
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
        // The converter is captured now because the result callback runs later, after the record
        // screen returns.
        final MapScreenConvert currentMapScreenConverter = getMainMapConverter();
        // Peg-point mode is left before the record screen opens, so the return mode stored in the
        // callback is the previous mode and not peg-point itself.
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
        // The request code is 6. Coordinate extras that are missing from the result read as 0.0.
        startActivityForResultWithHandler(recordIntt, 6, new ActivityResultHandler() {
            @Override
            public final void onResult(int r_resultCode, Intent resultData) {
                // -1 is Activity.RESULT_OK. On cancel, the target is not replaced and the work
                // mode stays as restored above.
                if (r_resultCode == -1 && resultData != null) {
                    String sNewPtName = resultData.getStringExtra("str_point_name");
                    double dblNewPtNorth = resultData.getDoubleExtra("dbl_point_north", 0.0d);
                    double dblNewPtEast = resultData.getDoubleExtra("dbl_point_east", 0.0d);
                    double dblNewPtOrthoE = resultData.getDoubleExtra("dbl_point_orthoelev", 0.0d);
                    // The return mode must be recorded before setWorkMode, which would otherwise
                    // overwrite the mode being saved.
                    StakeoutRegistry.getPointStakeout().setReturnWorkMode(SurveyController.getInstance().getWorkMode());
                    SurveyController.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_PEG_POINT);
                    StakeoutManager stkObj = StakeoutRegistry.getPointStakeout();
                    MapScreenConvert mapConv = currentMapScreenConverter;
                    // Point stakeout keeps a single target: the list is cleared and the new point
                    // is selected at index 0.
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

    @Override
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
     * The type is taken from the active CAD action's entity if there is one, and shows as a point
     * while that action is paused. Otherwise the data manager's default type is used. bJustText
     * true leaves the icon untouched.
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
        // A non-positive type falls back to a point; for example, type 0 becomes type 1 with
        // subtype 0.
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
            // Type 5 and unknown types get -1, meaning no resource, so the icon is cleared and no
            // text is built.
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
            // This cast throws ClassCastException if btn_change_enttype is not an ImageButton.
            ImageButton imgBtn = (ImageButton) currTypeBtn;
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
                // Phase text is only built for non-point types. The index is 0-based and shown
                // plus one: index 2 of 5 points is passed as 3 and 5. With no selected entity,
                // numPhases stays -1, so the single-index form is used with 1.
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
        // 0 is View.VISIBLE and 8 is View.GONE. For GPS, the map is hidden when the road display
        // is not Alignment, or when a demo connection uses the big direction arrow. For TPS, only
        // the road condition applies.
        int bgmapVisi = 0;
        SurveyDeviceSelectorEnum eDevice = App.getConfig().getSurveyDevice();
        ConnectionType eConnKind = GpsDataManager.getInstance().getConnectionType();
        switch (eDevice) {
            case GPS:
                if ((eConnKind == ConnectionType.DEMO && this.mPointStakeoutDisplayMode == PointStakeoutDisplayMode.BigDirArrow) || this.mRoadStakeoutDisplayMode != RoadStakeoutDisplayMode.Alignment) {
                    bgmapVisi = 8;
                }
                break;
            case TPS:
                if (this.mRoadStakeoutDisplayMode != RoadStakeoutDisplayMode.Alignment) {
                    bgmapVisi = 8;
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
        MapScreenConvert mapConverter = getActiveMapConverter();
        if (mapConverter != null) {
            SimpleCompass compass = (SimpleCompass) findViewById(R.id.simplecompass);
            androidx.activity.c0_2.n(azimuth, this.mDrawPanelView, mapConverter, compass);
        }
    }

    @Override
    public final synchronized GeoEventBaseActivity.IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(GpsStatus gpsStatus, boolean showWarning) {
        return super.ShowNewIMUCalibrationUIIfRequired(gpsStatus, showWarning);
    }

    public final void handleGpsStakeResult(PosData processedGPSPos) {
        // Only GPS as the survey device is handled. The position reaches SurveyController only
        // while an active map converter exists.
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
                // -1 is opaque white, used in portrait. The error colour is red at alpha 200.
                int defBackCol = isPortrait() ? -1 : getResources().getColor(R.color.colorBrataniaMainSurveyButtonNormal);
                int errorBackCol = Color.argb(200, 255, 0, 0);
                boolean isOk = GpsSensorChecker.check(this, true) == GpsSensorChecker.SensorStatus.ssOk;
                if (isOk && RecordManager.getInstance().getSettings().getRecordMode() == PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO) {
                    // stop-and-go recording also needs a running static session below the 36 limit
                    isOk = GpsDataHolder.getInstance().mDeviceWorkMode.StaticMode.nStatus == 502;
                    if (isOk) {
                        LocationReceiver locationReceiver = LocationManager.get();
                        try {
                            // The static-session checks run under the receiver lock, which is
                            // released in finally.
                            locationReceiver.lock("UpdateGPSSensorRelatedControls()");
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
        super.UpdateTPSSensorRelatedControls();
        SurveyDeviceSelectorEnum eDevice = App.getConfig().getSurveyDevice();
        if (eDevice != SurveyDeviceSelectorEnum.TPS) {
            return;
        }
        View btnStartMeasure = findViewById(R.id.btn_StartMeasure);
        View btnMeasNoStore = findViewById(R.id.btn_ts_measnostore);
        // Connected means normal colours on both buttons; disconnected means both turn red.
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
        // Each clicker is reset only if present. The other-buttons clicker also refreshes its
        // buttons after the reset.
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

    public final XSectionAcquirePanel getMeasurePanel() {
        BaseBarFragment retFragm = null;
        // The panel is looked up by mSurveyModeId rather than by SurveyController's current mode.
        // It is returned only if it has the requested type, otherwise null.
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

    @Override
    public boolean isCurrentActivityOptionEnabled() {
        // The option applies only while this activity is on top. Without an option set it defaults
        // to enabled.
        if (AppConfig2.getTopActivity() != this) {
            return false;
        }
        StaticOptions staticOptions = GetStaticOptions();
        if (staticOptions != null) {
            boolean bTmp = staticOptions.getBool("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", true);
            return bTmp;
        }
        return true;
    }

    public final boolean isAugmentedRealityStakeoutActive() {
        // All conditions must hold: the AR flag, AR availability, GPS as the device, point or
        // peg-point stakeout mode, and the AR display mode.
        return AppConfig2.bEnableBrataniaAR && AppConfig.isArAvailable() && App.getConfig().getSurveyDevice() == SurveyDeviceSelectorEnum.GPS && (this.mSurveyModeId == WorkMode.WORK_MODE_STAKEOUT_POINT || this.mSurveyModeId == WorkMode.WORK_MODE_STAKEOUT_PEG_POINT) && this.mPointStakeoutDisplayMode == PointStakeoutDisplayMode.AugmentedReality;
    }
}
