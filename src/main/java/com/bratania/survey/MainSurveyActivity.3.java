package com.bratania.survey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.DrawOptionSet;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.SettingsStore;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.data.DataManager;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.fragment.AcqBarInstaller;
import com.bratania.survey.fragment_ptstakeout_modes.PointStakeoutModesListener;
import com.bratania.survey.logic.mainsurveyactivity.SurveyLogicHelper;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.stakeout.PegStakeout;
import com.bratania.survey.stakeout.StakeoutController;
import com.bratania.survey.stakeout.road.RoadSectionType;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import gnssbar.GnssBarPanelsInstaller;
import naming.NameUtils;

public class MainSurveyActivity extends BaseSurveyActivity implements
        View.OnTouchListener, PointStakeoutModesListener, SurveyMapHelper.MapChangeListener,
        GpsRecord.SurveyRecordListener, TpsRecord.SurveyRecordListener {

    public GnssBarPanelsInstaller mTopGNSSBarPanelsInstaller = null;
    private AcqBarInstaller mAcqBarInstaller = null;
    /**
     * A single buffer that is refilled on each emergency check rather than allocated per call. It
     * is read only after the receiver lock has been released.
     */
    private final PosData mGpsPosData = new PosData();

    private WorkMode mSurveyModeId;

    /**
     * Set survey work mode.
     */
    public final void setSurveyWorkMode(WorkMode modeId, boolean isGpsMode, boolean init, boolean showDialog, boolean showSurveyQuick) {
        boolean isCubeSP = AppConfig.isCubeSP();
        boolean isRaidParchRTK3 = isCubeSP && AppConfig.isFeatureEnabled(6);
        DeviceType deviceType = App.getInstance().getDeviceType();

        WorkMode tmpWorkMode;
        // Only in non-GPS mode is the peg-point mode swapped for the stakeout mode PegStakeout
        // reports, and only to decide isStakeout below; mSurveyModeId and the switch still use the
        // requested modeId.
        if (!isGpsMode && WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == modeId)
        {
            tmpWorkMode = PegStakeout.getInstance().getStakeoutWorkMode();
        } else
            tmpWorkMode = modeId;
        // Stored before the bars refresh, so mAcqBarInstaller receives the new mode rather than
        // the previous one.
        mSurveyModeId = modeId;

        if (null != mTopGNSSBarPanelsInstaller)
            mTopGNSSBarPanelsInstaller.refresh();
        if (null != mAcqBarInstaller)
            mAcqBarInstaller.updateForWorkMode(mSurveyModeId);

        getSupportFragmentManager();

        boolean isStakeout = tmpWorkMode.isStakeout();

        // A first guess from tmpWorkMode; the road, line and peg-point cases hide the point list
        // again, and the survey, triangle and scan cases show it.
        if (!isStakeout)
        {
            setVisibility(R.id.btn_pointlist, View.VISIBLE);
        } else {
            setVisibility(R.id.btn_pointlist, View.GONE);
        }

        //Commonly
        setVisibility(R.id.imageButton_Peg, View.GONE);
        // Everything mode-specific is hidden here before the switch, so each case only has to show
        // its own controls. Moving the switch above this block would hide what the case just
        // showed.
        setVisibility(R.id.panel_survey_commands, View.GONE);
        setVisibility(R.id.panel_ptstkout_modes, View.GONE);
        setVisibility(R.id.imageButton_StakeLeft, View.GONE);
        setVisibility(R.id.imageButton_StakeRight, View.GONE);
        setVisibility(R.id.btn_roadsection, View.GONE);
        setVisibility(R.id.btn_roadeditsectionpoint, View.GONE);
        setVisibility(R.id.btn_roadstkmodeswitch, View.GONE);
        setVisibility(R.id.btn_roads_mirrorcs, View.GONE);

        // The fast-coding panel keeps its current visibility only when a quick survey is requested
        // and feature 5 is on; otherwise it is hidden. Several cases below hide it again
        // regardless.
        if (showSurveyQuick && AppConfig.isFeatureEnabled(5)) {
            // On CubeSP builds with feature 6, the panel gets 40dp side margins. For example, at a
            // density of 2.0 that is 80px on each side.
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

                    // Margins are changed only for LinearLayout or RelativeLayout parents; any
                    // other parent type leaves the panel untouched. setLayoutParams is called
                    // again so the margin change triggers a relayout.
                    ViewGroup.LayoutParams panelLayoutParams =  panelViewGroup.getLayoutParams();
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
        // The aim-to-rover button needs a TPS device, a connected driver, the config switch and
        // MotorRotateTo support; if any of these is missing, the button is hidden.
        if (deviceType == DeviceType.TPS) {
            String errMsg = "MainSurveyActivity.setSurveyWorkModeExGPS";
            // errMsg is only the caller tag handed to getDriver; a null driver keeps the button
            // hidden.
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

        // The switch uses mSurveyModeId, not tmpWorkMode, so a TPS peg-point request still lands
        // in the WORK_MODE_STAKEOUT_PEG_POINT case. Modes without a case keep the reset state set
        // above.
        switch (mSurveyModeId) {
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
            case WORK_MODE_STAKEOUT_NEWROADS:
                // The mirror button is shown only when the road manager is in cross-section mode.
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
                // The acquire variant hides the stakeout-modes panel that was shown a few lines
                // above, and it never offers the stakeout mode switch.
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

                SurveyLogicHelper module = new SurveyLogicHelper(this);
                module.apply();

                // The extra acquisition buttons need both feature 6 and the config switch;
                // otherwise they are forced GONE, since the reset above does not cover them.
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

                // In triangle mode the popup button appears only on CubeSP builds with feature 6.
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
                // The peg button appears only when the controller has a peg; otherwise it stays
                // GONE from the reset.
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

                // Free CAD point selection during CubeSP stakeout is a per-project option.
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

                // The point-set row is shown only when the configured model list contains
                // STD-ROOFTROLLEY.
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

        updateSurveyCommands2Visibility(false, false);

        if (mSurveyModeId == WorkMode.WORK_MODE_SURVEY) {
            // If init is already true, the flag is set without a name check. Without showDialog,
            // init is passed through unchanged. Because of equalsIgnoreCase, a resolved name that
            // differs from the current one only by letter case still counts as unique.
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
            // The acquire panel may be absent, so it is null-checked; when present, it is
            // collapsed and refreshed on every mode switch.
            XSectionAcquirePanel xSectionAcquirePanel = getMeasurePanel();
            if (null != xSectionAcquirePanel) {
                xSectionAcquirePanel.setExpanded(false);
                xSectionAcquirePanel.refresh();
            }
        } else
            if (mSurveyModeId.isStakeout()) {
                // Triangle mode reaches this branch only if it reports itself as a stakeout mode;
                // it then uses the same name check as survey mode.
                if (mSurveyModeId == WorkMode.WORK_MODE_TRIANGLE) {
                    if (showDialog && !init) {
                        String name;
                        name = PointNameGenerator.getInstance().getPointName();
                        int namingMode = SettingsStore.getInstance().getNamingMode();
                        init = !name.equalsIgnoreCase(NameUtils.resolveUniqueName(DataManager.getInstance().getPoints(), name, false, namingMode));
                    }
                    setSurveyPanelFlag(init);
                } else {
                    // All other stakeout modes always clear the stakeout panel flag here.
                    setStakeoutPanelFlag(false);
                }
            }
    }

    /**
     * Runs the base handling first. After that, when emergency checks are enabled and a draw
     * option set exists, MustBlinkScreen is true only when the position is not fixed and the
     * project option is on; in every other case it is reset to false, so blinking stops once a fix
     * returns.
     */
    @Override
    public final void CubeSP_HandleEmergencies() {
        super.CubeSP_HandleEmergencies();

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
                    // Unlock sits in finally, so the receiver is released even if readPosData
                    // throws. It uses the same tag string as lock.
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
     * The quick path passes init=true and showDialog=false, so in survey mode the panel flag is
     * set to true without any point-name check.
     */
    public final void setSurveyWorkModeQuick(WorkMode mode, boolean isGpsMode, boolean showSurveyQuick) {
        setSurveyWorkMode(mode, isGpsMode, true, false, showSurveyQuick);
    }

    @Override
    public final void bindMapModeButton() {
        // Only the map mode button is bound here.
        bindButtons(new int[]{R.id.btnMapMode});
    }
}
