package com.bratania.survey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.config.ProjectManagerConfig;
import com.bratania.project.FormatUtils;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.ProjectData;
import com.bratania.stxarkit.ArTargetManager;
import com.bratania.stxroadlib.swig.TRoadCrossSection;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.stakeout.GeologyLineManager;
import com.bratania.survey.stakeout.StakeoutLineAddPegActivity;
import com.bratania.survey.stakeout.StakeoutLineManager;
import com.bratania.survey.stakeout.StakeoutPoint2;
import com.bratania.survey.stakeout.road.RoadStakeoutDisplayMode;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import com.bratania.survey.stakeout.road.RoadStakeoutState;

import db.AugmentedView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainSurveyActivity extends BaseSurveyActivity implements View.OnTouchListener, fragment_ptstakeout_modes.PointStakeoutModesListener, PanelHost.Listener,
        GpsRecord.SurveyRecordListener,
        TpsRecord.SurveyRecordListener {
    protected AugmentedViewApp mAugmentedViewAppIntf = null;
    private SurveyWorkMode mSurveyModeId;
    protected PointStakeoutDisplayMode mPointStakeoutDisplayMode = PointStakeoutDisplayMode.Standard;
    protected RoadStakeoutDisplayMode mRoadStakeoutDisplayMode = RoadStakeoutDisplayMode.Alignment;

    /**
     * The mode is stored before the panels rebuild so they pick it up. The current survey mode is
     * then reapplied for the device type. Other device types skip that step but still get the AR
     * update and the redraw.
     */
    public final void setRoadStakeoutDisplayMode(RoadStakeoutDisplayMode roadStakeoutDisplayMode) {
        DeviceType deviceType = App.k().f();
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
     * This follows the same sequence as a display-mode change, without altering any mode.
     */
    public final void refreshSurveyMode() {
        DeviceType deviceType = App.k().f();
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

    public final void updateStakeoutIndicators() {
        // The mode is read from SurveyModeController, not from mSurveyModeId. The two can differ
        // while a mode switch is in progress.
        SurveyWorkMode mode = SurveyModeController.o().c();
        switch (mode) {
            case WORK_MODE_CUBESP_STAKEOUT:
            case WORK_MODE_STAKEOUT_POINT:
            case WORK_MODE_STAKEOUT_LINE:
            case WORK_MODE_STAKEOUT_PEG_POINT:
            case WORK_MODE_STAKEOUT_NEWROADS:
            case WORK_MODE_STAKEOUT_GEOLOGYLINE:
            // All stakeout-style modes share the single stakeout panel refresh.
            case WORK_MODE_TRIANGLE: {
                StakeoutPanel stakeoutPanel = getStakeoutPanel();
                if(stakeoutPanel != null) stakeoutPanel.y();
                break;
            }
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS: {
                XSectionAcquirePanel xSectionAcquirePanel = getXSectionAcquirePanel();
                if (xSectionAcquirePanel!=null) {
                    try {
                        View rootView = xSectionAcquirePanel.getView();
                        // Without an inflated view there is nothing to fill, so the whole method
                        // returns.
                        if (null == rootView)
                            return;
                        SurveyWorkMode workMode = SurveyModeController.o().c();
                        StakeoutPoint2 stakeoutPoint = null;
                        if (!(workMode == SurveyWorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS)) {
                        } else {
                            // When t() is false, the panel only gets q(). stakeoutPoint stays null
                            // and none of the labels below are touched.
                            if (!RoadStakeoutManager.F().t()) {
                                xSectionAcquirePanel.q();
                            } else {
                                stakeoutPoint = RoadStakeoutManager.F().I();
                            }
                        }

                        if (null != stakeoutPoint) {
                            stakeoutPoint.T();
                            stakeoutPoint.H();
                            stakeoutPoint.I();
                            double offset = stakeoutPoint.K();
                            // Shifted by one so the label counts sections from 1.
                            int sectionIndex = stakeoutPoint.Q() + 1;
                            double chainage = stakeoutPoint.i();
                            TRoadCrossSection sectionPtr = stakeoutPoint.P(null);
                            // With no cross section, the section chainage falls back to 0, so
                            // deltaChainage equals the point chainage.
                            double sectionChainage = sectionPtr != null ? sectionPtr.d() : 0;
                            double deltaChainage = chainage - sectionChainage;

                            CubeConfig.c().getClass();
                            CubeConfig.c().getClass();

                            // The labels are filled only when AppConfig.B(6) holds. Otherwise the
                            // computed values are discarded.
                            if (AppConfig.B(6)) {
                                switch (workMode) {
                                    case WORK_MODE_XSECTION_ACQUIRE_NEWROADS: {
                                        // APPLY THRESHOLDS
                                        RoadStakeoutState roadStakeoutState = RoadStakeoutState.C();
                                        double chainageThreshold = roadStakeoutState.l();
                                        double offsetThreshold = roadStakeoutState.o();
                                        // The stored thresholds may be negative, so both are
                                        // turned into magnitudes. The checks below then test a
                                        // symmetric band around zero.
                                        if (chainageThreshold < 0) chainageThreshold = -chainageThreshold;
                                        if (offsetThreshold < 0) offsetThreshold = -offsetThreshold;
                                        // ENTRY LENGTH
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_stkentlength);
                                            if (textView != null) {
                                                Locale locale = Locale.ENGLISH;
                                                double length = stakeoutPoint.G();
                                                // The English locale keeps the decimal separator a
                                                // dot whatever the device locale, e.g. 12.3456
                                                // becomes "(12.346)".
                                                String s = FormatUtils.e(locale, "(%.3f)", UnitConverter.G(length));
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.stkout_indication_entlen), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_stkchainage);
                                            if (null != textView) {
                                                String s = ProjectManagerConfig.d().g().c(UnitConverter.G(chainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.stkout_indication_chainage), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION INDEX
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecindex);
                                            if (null != textView) {
                                                String s = Integer.toString(sectionIndex);
                                                s = "(" + s + ")";
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.acq_section_index), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecchainage);
                                            if (null != textView) {
                                                String s = ProjectManagerConfig.d().g().c(UnitConverter.G(sectionChainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.acq_section_chainage), s);
                                                textView.setText(s);
                                            }
                                        }
                                        // SECTION OFFSET
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqsecoffset);
                                            if (null != textView) {
                                                String s = FormatUtils.d("%.2f", UnitConverter.G(offset));
                                                s = "(" + s + ")";
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.acq_section_offset), s);
                                                textView.setText(s);
                                                // Red only when the offset is strictly outside [-t,
                                                // t]. With t = 0.05, an offset of -0.06 is red and
                                                // exactly 0.05 stays black. The test uses the raw
                                                // offset and threshold, not the converted display
                                                // value.
                                                boolean isOffsetThresholdPassed = (offset < -offsetThreshold) || (offset > offsetThreshold);
                                                textView.setTextColor(isOffsetThresholdPassed ? Color.RED : Color.BLACK);
                                            }
                                        }
                                        // DELTA CHAINAGE
                                        {
                                            TextView textView = rootView.findViewById(R.id.tv_acqdeltachainage);
                                            if (null != textView) {
                                                String s = FormatUtils.d("%.2f", UnitConverter.G(deltaChainage));
                                                s = "(" + s + ")";
                                                s = FormatUtils.d(xSectionAcquirePanel.getString(R.string.acq_delta_chainage), s);
                                                textView.setText(s);

                                                // deltaChainage is the point chainage minus the
                                                // section chainage. For example, 120.40 - 120.00 =
                                                // 0.40, which is red against a threshold of 0.25.
                                                // The band is symmetric, so both behind and ahead
                                                // turn red.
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
     * Static, so the decoded marker icon and its anchor offsets are shared by every instance and
     * loaded at most once per process.
     */
    private static Bitmap mARBratania_MarkerIcon = null;
    private static float mARBratania_MarkerIconZeroOfsX = 0;
    private static float mARBratania_MarkerIconZeroOfsY = 0;

    public final void updateAugmentedReality() {
        // AR work happens only when both global switches are on.
        if (!AppConfig2.bEnableBrataniaAR)
            return;
        if (!AppConfig.e())
            return;

        DeviceType deviceType = App.k().f();
        switch (mARMode) {
            case Bratania:
                // The AR view is shown only for the AR display mode on a GPS device in point
                // stakeout. Every other combination hides it.
                if (mPointStakeoutDisplayMode != PointStakeoutDisplayMode.AugmentedReality) {
                    mAugmentedViewAppIntf.e(false);
                    updateAugmentedViewLayout();
                } else {
                    if (deviceType != DeviceType.GPS ||
                            mSurveyModeId != SurveyWorkMode.WORK_MODE_STAKEOUT_POINT) {
                        mAugmentedViewAppIntf.e(false);
                        updateAugmentedViewLayout();
                    } else {
                        mAugmentedViewAppIntf.e(true);
                        updateAugmentedViewLayout();

                        if (mARMode == GeoBaseSensorsActivity.ArMode.Bratania) {
                            if (mAugmentedViewAppIntf != null && mAugmentedViewAppIntf.mARActive) {
                                AugmentedView augmentedView = mAugmentedViewAppIntf.mAugmentedView;
                                if (augmentedView != null) {
                                    AugmentedViewApp augmentedViewApp = (AugmentedViewApp) augmentedView.b();
                                    ArTargetManager manager = augmentedViewApp.b();
                                    if (manager != null) {
                                        ProjectData projectData = PointDataManager.V().m();
                                        if (projectData == null)
                                            return;

                                        try {
                                            // Reading is locked while the layer points are
                                            // iterated. The finally block releases the lock even
                                            // when building a target throws.
                                            projectData.LockForReading("LoadARTargets");
                                            if (null == mARBratania_MarkerIcon) {
                                                mARBratania_MarkerIcon = AppConfig2.H(R.drawable.s900_3, this);
                                                // The offsets anchor the icon at its bottom centre.
                                                // For a 64x96 icon they are (-32, -96).
                                                mARBratania_MarkerIconZeroOfsX = -0.5f * mARBratania_MarkerIcon.getWidth();
                                                mARBratania_MarkerIconZeroOfsY = -mARBratania_MarkerIcon.getHeight();
                                            }
                                            // Targets are drawn around a point a quarter of the
                                            // view height from the top, e.g. 200 px for an 800 px
                                            // view.
                                            int angleCenterYOffset = augmentedView.getHeight() / 4;
                                            // The capacity hint only avoids regrowth; points
                                            // skipped below leave the list shorter.
                                            ArrayList<com.bratania.stxarkit.ArTarget> targets = new ArrayList<com.bratania.stxarkit.ArTarget>(projectData.n());
                                            List<LayerPoint> layerPointList = projectData.d();
                                            for (LayerPoint layerPoint : layerPointList) {
                                                double x = layerPoint.q();
                                                double y = layerPoint.k();
                                                // points without coordinates are not shown
                                                if (x != 0 || y != 0) {
                                                    double z = layerPoint.o();
                                                    com.bratania.stxarkit.ArTarget target = new com.bratania.stxarkit.ArTarget(
                                                            augmentedView,
                                                            layerPoint.h(),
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
                                            // The manager receives the full list built on this
                                            // call.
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
     * forceDetachChild is applied before the panel's own refresh step.
     */
    public final void refreshStakeoutPanel(boolean forceDetachChild) {
        StakeoutPanel stakeoutPanel = getStakeoutPanel();
        if(stakeoutPanel != null) {
            stakeoutPanel.u(forceDetachChild);
            stakeoutPanel.o();
        }
    }

    /**
     * The steps run in a fixed order on the same panel, starting with forceDetachChild.
     */
    public final void refreshSurveyPanel(boolean forceDetachChild) {
        SurveyPanelController surveyPanel = getSurveyPanel();
        if(surveyPanel != null) {
            surveyPanel.r(forceDetachChild);
            surveyPanel.q();
            surveyPanel.p();
            surveyPanel.o();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class has already handled the click. Without a current panel, nothing more is
        // done.
        if (getCurrentPanel() == null) return;

        // Pulsante di uscita
        int id = v.getId();
        // Both the exit and back buttons close the activity.
        if (id == R.id.btnSurveyExit || id == R.id.button_back) {
            finish();
        } else {
            if (id == R.id.imageButton_Peg) {
                SurveyWorkMode workMode = SurveyModeController.o().c();
                switch (workMode) {
                    case WORK_MODE_STAKEOUT_LINE: {
                            // A peg can be added only when a line is selected; otherwise a toast
                            // is shown and nothing starts.
                            if (StakeoutLineManager.Q().V() == null) {
                                AppConfig2.D(R.string.toast_can_not_add_stake_peg, false);
                                break;
                            }
                            Intent intent = new Intent(this, StakeoutLineAddPegActivity.class);
                            // Request code 1 marks a line-stakeout peg result, and 3 marks a
                            // geology-line one.
                            startActivityForResult(intent, 1);
                            break;
                        }
                    case WORK_MODE_STAKEOUT_GEOLOGYLINE: {
                        if (GeologyLineManager.u().v() == null) {
                            AppConfig2.D(R.string.toast_can_not_add_stake_peg, false);
                            break;
                        }
                        Intent intent = new Intent(this, StakeoutLineAddPegActivity.class);
                        // The same activity serves both modes; this extra switches it to geology
                        // lines.
                        intent.putExtra("GeologyLineStake", true);
                        startActivityForResult(intent, 3);
                        break;
                    }
                }
            }
        }
    }

}
