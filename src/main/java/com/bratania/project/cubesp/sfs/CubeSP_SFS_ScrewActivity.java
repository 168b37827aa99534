/*
 * Drives a screw-placement survey screen as a step machine over ScrewWizard.Step, where the
 * current step decides what the confirm and back buttons, map taps and side cards do. Clicks reach
 * requestStep, handleConfirmAction or handleBackAction through onClick, and these change
 * mCurrentStep via setStep, which sets up the cards, wizard header, draw-panel tap mode and
 * buttons for the new step. Map taps arrive in onPointListResult, which fills the shared
 * mPtsList_ToMove map or picks the point to remove. performMovePoints later shifts the listed
 * points by the offset between a chosen reference point and the current receiver position. Compass
 * events and onUpdate feed and correct the roof-trolley direction estimator, while refreshSurveyUi
 * tracks a static connection status.
 */
package com.bratania.project.cubesp.sfs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.card.MaterialCardView;
import com.bratania.base.AppConfig;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.StaticOptions;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.UpdInfoActivity;
import com.bratania.cube.config.ConfigInstance;
import com.bratania.cube.config.CubeSP_ServiceActivity;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.custom.wizheader.CustomWizardHeader;
import com.bratania.custom.wizheader.WizardStep;
import com.bratania.custom.wizheader.WizardSubStep;
import com.bratania.device.data.gps.dirandvel.DirectionEstimator;
import com.bratania.device.data.gps.dirandvel.DirectionManager;
import com.bratania.device.data.gps.dirandvel.DirectionType;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.layer.LayerConfigManager;
import com.bratania.layer.LayerSelector;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointType;
import com.bratania.software.LocaleHelper;
import com.bratania.stxspecialprjlib.CompassEvent;
import com.bratania.stxspecialprjlib.FixStatus;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.SurveyTool;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.record.RecordPoint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Survey activity for the screw step. Its step state lives in mCurrentStep and changes only
 * through setStep, which every button handler and dialog callback calls.
 */
public class CubeSP_SFS_ScrewActivity extends MainSurveyActivity implements
        WizardFinalization.WizardFinalizeListener,
        GnssTopBarFragment.Listener,
        ActivityEventListener {
    /**
     * File name of the map snapshot that saveReportImage writes into the project folder.
     */
    protected static final String REPORT_NAME = "reportstatus.png";
    /**
     * Static, so the connection state carries over between instances of this screen.
     * refreshSurveyUi updates it while holding the class lock.
     */
    protected static ScrewCanStatus canStatus = ScrewCanStatus.INIT;
    /**
     * Stroke colour for an inactive card: white at alpha 160. setCardState compares against
     * mOnState, so any value other than mOnState gives black text.
     */
    protected int mOffState = Color.argb(160, 255, 255, 255);
    /**
     * Stroke colour for an active card: black at alpha 208. setCardState picks white text only for
     * this exact int value.
     */
    protected int mOnState = Color.argb(208, 0, 0, 0);
    protected ScrewWizard.Step mCurrentStep;
    /**
     * Point chosen by a map tap in the delete step. It is set in onPointListResult and reset to
     * null each time the delete step is entered.
     */
    protected PointRecord mPtoRemove = null;
    /**
     * Undo stack for deletions: handleConfirmAction pushes a copy before each delete, and
     * handleBackAction pops the last one. setStep empties it on entering the delete step, so undo
     * only reaches deletions made since then.
     */
    protected ArrayList<LayerPoint> cacheDeletedPointNode = new ArrayList<>();
    /**
     * Points queued for a move, keyed by point name, so two points with the same name share one
     * entry. The chosen reference point is also stored under REF_PT_KEYTAG. The map stays null
     * until a move-point step first creates it.
     */
    protected HashMap<String, PointRecord> mPtsList_ToMove = null;
    /**
     * True while the whole drawing is shown. requestStep then accepts only FR_SCREW, and the edit
     * controls are hidden.
     */
    protected boolean isZoomMode = false;
    /**
     * True when the project has no project files. It is recomputed in onResume and hides move,
     * add-point and back controls.
     */
    protected boolean isFreeLayout = false;
    private CustomWizardHeader mCustomWizardHeader;
    TextView tvStatusAction;
    TextView tvStatusPoints;
    ImageButton btnZoomMode;
    ImageButton btnAddpt;
    ImageButton btnMove;
    ImageButton btnDelete;
    Button btnConfirm;
    Button btnBack;
    View llBottom;
    /**
     * mDirCalc is the roof-trolley estimator cast to GeoOptions, so onUpdate assumes the manager
     * hands back that type for this direction type.
     */
    final DirectionManager mDirMgr = DirectionManager.getInstance();
    final GeoOptions mDirCalc = (GeoOptions) mDirMgr.getEstimator(DirectionType.CubeSP_RoofTrolley_DirectionEstimation);
    private GnssTopBarFragment mGNSSTopBarFragment;
    /**
     * Map key that stores the reference point next to the name-keyed points. performMovePoints
     * skips it so the reference point is not shifted twice.
     */
    private static final String REF_PT_KEYTAG = "§REF_PT§";
    /**
     * Start time of the screw session, read once from the receiver in the first onCreate. Being
     * static, later instances keep the first value.
     */
    private static GpsTime mStartScrewTimer = null;

    public static GpsTime getStartScrewTimer() {
        return mStartScrewTimer;
    }

    /**
     * Static access to the protected draw panel, used by the delete confirmation dialog to clear
     * the highlight.
     */
    public static DrawPanelViewBase getDrawPanelView(CubeSP_SFS_ScrewActivity activity) {
        return activity.mDrawPanelView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (CubeSpProject.getInstance().getBoolean("adjustcalibangle") && !this.mDirCalc.mIsCalibrationInProgess &&
                this.mDirCalc.m_AngleSensors.isReady() && this.mDirCalc.m_AngleGPS.isReady() &&
                this.mDirCalc.m_AngleSensors.getVariance() < 0.1d &&
                this.mDirCalc.m_AngleGPS.getVariance() < 0.1d) {
            double d = AngleUtils.normalizeAngle(Math.toDegrees(this.mDirCalc.m_AngleGPS.getAngles().getX())) -
                    AngleUtils.normalizeAngle(this.mDirCalc.m_AngleSensors.getAngles().getX());
            double delta = Math.abs(AngleUtils.normalizeAngle(d) - AngleUtils.normalizeAngle(GeoOptions.getNorthOffset()));
            if (delta > 3.0d && delta < 90.0d) {
                this.mDirCalc.setAngleOffset(d);
            }
        }
    }

    @Override
    public final ScrewWizard.Step getCurrentStep() {
        return this.mCurrentStep;
    }

    @Override
    public final void InitUIEx(Bundle bundle) {
        super.InitUIEx(bundle);
        this.btnZoomMode = findViewById(R.id.btn_cubesp_zoom);
        this.btnAddpt = findViewById(R.id.btn_cubesp_addpt);
        this.btnMove = findViewById(R.id.btn_cubesp_move);
        this.btnDelete = findViewById(R.id.btn_cubesp_delete);
        this.btnConfirm = findViewById(R.id.button_confirm);
        this.btnBack = findViewById(R.id.button_back);
        this.tvStatusAction = findViewById(R.id.tv_statusaction);
        this.tvStatusPoints = findViewById(R.id.tv_statuspoints);
        this.llBottom = findViewById(R.id.llBottom);
        setOnClickListenerToThis(new int[]{R.id.button_confirm});
        setOnClickListenerToThis(new int[]{R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.btn_cubesp_zoom});
        setOnClickListenerToThis(new int[]{R.id.btn_cubesp_addpt});
        setOnClickListenerToThis(new int[]{R.id.btn_cubesp_delete});
        setOnClickListenerToThis(new int[]{R.id.btn_cubesp_move});
        this.mSideBtnsClkListener = new LayerListAdapter(this, mScreenName);
        setOnClickListener(R.id.btnLeftBar, mSideBtnsClkListener);
        setOnClickListener(R.id.btnRightBar, mSideBtnsClkListener);
        this.mSideBtnsClkListener.refresh();
    }

    /**
     * In a normal layout this toggles the delete step through requestStep, so a second press
     * returns to FR_SCREW. In a free layout it re-enables the undo-button listener and forces
     * FR_SCREW instead.
     */
    public final synchronized void toggleDeletePoint() {
        if (!this.isFreeLayout) {
            requestStep(ScrewWizard.Step.FR_SCREW_DELETEPT);
            return;
        }
        this.m_clklst_otherbuttons.setEnabled(true);
        setStep(ScrewWizard.Step.FR_SCREW);
    }

    /**
     * Pressing move during any of the six move steps cancels back to FR_SCREW, which also clears
     * the move list. Otherwise it opens the move-points popup anchored at the move button.
     */
    public final synchronized void showMoveMenu() {
        if (this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_GETPOINTS ||
                this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVESELECTED_GETPOINTS ||
                this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT ||
                this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVESELECTED_GETREFERENCEPOINT ||
                this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_PERFORM ||
                this.mCurrentStep == ScrewWizard.Step.FR_SCREW_MOVESELECTED_PERFORM) {
            requestStep(ScrewWizard.Step.FR_SCREW);
            return;
        }
        PopupMenu lpu = new PopupMenu(CubeSP_SFS_ScrewActivity.this, btnMove, Gravity.END);
        MenuInflater inflater = lpu.getMenuInflater();
        inflater.inflate(R.menu.cubesp_sfs_menu_move_points, lpu.getMenu());
        lpu.setOnMenuItemClickListener(new PointStakeoutDisplayMode(CubeSP_SFS_ScrewActivity.this));
        lpu.show();
    }

    /**
     * requestStep(FR_SCREW) runs first and always lands in FR_SCREW, because requestStep accepts
     * FR_SCREW even in zoom mode. The card colour is chosen from the old zoom flag, so entering
     * zoom shows the card as on. mPaused follows the new zoom flag. In a free layout, add-point
     * and move stay hidden because onResume already hid them.
     */
    public final synchronized void toggleZoomMode() {
        requestStep(ScrewWizard.Step.FR_SCREW);
        setCardState(R.id.cubesp_sfs_card_zoom, R.id.tv_cubesp_zoom, this.isZoomMode ? this.mOffState : this.mOnState);
        this.isZoomMode = !this.isZoomMode;
        this.mPaused = this.isZoomMode;
        if (this.isZoomMode) {
            this.mDrawPanelView.zoomToAll();
        }
        setVisibility(R.id.ll_cubesp_sfs_delete, this.isZoomMode ? 8 : 0);
        if (!this.isFreeLayout) {
            setVisibility(R.id.ll_cubesp_sfs_addpt, this.isZoomMode ? 8 : 0);
            setVisibility(R.id.ll_cubesp_sfs_move, this.isZoomMode ? 8 : 0);
        }
        setVisibility(R.id.llBottom, this.isZoomMode ? 8 : 0);
    }

    /**
     * Renders the draw panel into a PNG report and closes the screen. RESULT_OK (-1) is set first
     * and replaced by RESULT_CANCELED if the file cannot be written. On failure the screen stays
     * open and the report stays flagged invalid.
     */
    public final void saveReportImage() {
        Canvas canvas;
        File file;
        setResult(-1);
        // The bitmap takes the panel's measured size, so the panel must already have been
        // measured. Otherwise the size is zero and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(this.mDrawPanelView.getMeasuredWidth(),
                this.mDrawPanelView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        this.mDrawPanelView.layout(0, 0, this.mDrawPanelView.getLayoutParams().width, this.mDrawPanelView.getLayoutParams().height);
        // The report is flagged invalid while it is being redrawn and written. It is set valid
        // again only once the file has been written.
        ReportState.isValid = false;
        // The view is zoomed to all points and the screen refreshed before drawing, so the
        // snapshot shows the whole job rather than the current view.
        this.mDrawPanelView.zoomToAll();
        ConfigInstance.getInstance().setState(-1);
        refreshScreen();
        this.mDrawPanelView.draw(canvas);
        file = new File(ProjectManager.getInstance().getProjectPath(), REPORT_NAME);
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            return;
        }
        ReportState.isValid = true;
        finish();
    }

    /**
     * Connection states of the fix source. The only moves are INIT to CONNECTED, DISCONNECTED to
     * CONNECTED_BACK, and any of INIT, CONNECTED or CONNECTED_BACK to DISCONNECTED.
     */
    public static enum ScrewCanStatus {
        INIT, CONNECTED, DISCONNECTED, CONNECTED_BACK
    }

    /**
     * Returns false for points with flag bit 0 set or created by stakeout, without touching the
     * map. Otherwise the point goes into the map under its name before the coordinate check. A
     * point with invalid 3D coordinates is therefore still queued but returns false and gets no
     * highlight. mPtsList_ToMove must already exist.
     */
    public final boolean addPointToMoveList(LayerPoint aPt) {
        if ((aPt.getFlags() & 0x1) != 0 || aPt.getPointType() == PointType.POINT_TYPE_CREATEDBYSTAKEOUT) {
            return false;
        }
        PointRecord record = new PointRecord();
        record.load(aPt);
        record.id = (int) aPt.getId();
        this.mPtsList_ToMove.put(record.strName, record);
        Point3D pt3d = new Point3D();
        pt3d.setX(record.east);
        pt3d.setY(record.north);
        pt3d.setZ(record.elev);
        if (pt3d.isValid3D()) {
            if (this.mDrawPanelView != null) {
                this.mDrawPanelView.setHighlight(pt3d);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does nothing if either view is missing from the layout. The text turns white (-1) only when
     * the colour equals mOnState, and black (-16777216) otherwise.
     */
    public final void setCardState(int aCardId, int aTvId, int aCardBgColor) {
        MaterialCardView card = (MaterialCardView) findViewById(aCardId);
        TextView tv = (TextView) findViewById(aTvId);
        if (card != null && tv != null) {
            card.setStrokeColor(aCardBgColor);
            card.invalidate();
            if (aCardBgColor == this.mOnState) {
                tv.setTextColor(-1);
            } else {
                tv.setTextColor(-16777216);
            }
        }
    }

    /**
     * Acts as a toggle: asking for the step already active falls back to FR_SCREW. In zoom mode
     * every request except FR_SCREW is ignored.
     */
    public final synchronized void requestStep(ScrewWizard.Step aRequestedStep) {
        if (!this.isZoomMode || aRequestedStep == ScrewWizard.Step.FR_SCREW) {
            if (this.mCurrentStep != aRequestedStep) {
                setStep(aRequestedStep);
            } else {
                setStep(ScrewWizard.Step.FR_SCREW);
            }
        }
    }

    /**
     * The first figure counts the map's entries, which include the reference entry once one is
     * chosen. The second figure is the total count minus the visible count.
     */
    public final void updateActionStatus() {
        int visibleCount = 0;
        int totalCount = PointDataManager.getInstance().getTotalCount() - PointDataManager.getInstance().getVisibleCount();
        if (this.mPtsList_ToMove != null) {
            visibleCount = this.mPtsList_ToMove.values().size();
        }
        this.tvStatusAction.setText(getString(R.string.cubesp_sfs_status_action, visibleCount, totalCount));
    }

    public final void updatePointStatus() {
        PointDataManager.getInstance().getTotalCount();
        int visibleCount = PointDataManager.getInstance().getVisibleCount();
        // Zero-padded to five digits, so 42 visible points shows as 00042. The English locale
        // keeps the digits ASCII.
        this.tvStatusPoints.setText(String.format(Locale.ENGLISH, "%05d", visibleCount));
    }

    @Override
    public final GeoBaseActivity getGeoBaseActivity() {
        return this;
    }

    @Override
    public final synchronized void setStep(ScrewWizard.Step aCurrentStep) {
        this.mCurrentStep = aCurrentStep;
        setCardState(R.id.cubesp_sfs_card_addpt, R.id.tv_cubesp_addpt, this.mOffState);
        setCardState(R.id.cubesp_sfs_card_delete, R.id.tv_cubesp_delete, this.mOffState);
        setCardState(R.id.cubesp_sfs_card_move, R.id.tv_cubesp_move, this.mOffState);
        if (this.mGNSSTopBarFragment != null) {
            this.mGNSSTopBarFragment.resetState();
        }
        if (this.mDrawPanelView instanceof CubeSP_SFS_DrawPanelView) {
            ((CubeSP_SFS_DrawPanelView) this.mDrawPanelView).setCurrentPage(this.mCurrentStep);
        }
        this.btnBack.setVisibility(this.isFreeLayout ? 8 : 0);
        switch (this.mCurrentStep) {
            // The base step: taps do nothing, the move queue and highlights are cleared, and the
            // action status is blanked.
            case FR_SCREW:
                WizardStep wizardstep = this.mCustomWizardHeader.getSettings().getStep(ScrewWizard.Step.FR_SCREW.asInt());
                wizardstep.reset();
                WizardSubStep wizardsubstep = wizardstep.getSubStep();
                wizardsubstep.setId(ScrewWizard.Step.FR_SCREW.asInt());
                wizardsubstep.setDescriptionRes(R.string.cubesp_sfs_stepdescr_weld);
                wizardsubstep.setText("");
                this.mDrawPanelView.setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.NoAction, this);
                this.btnConfirm.setText(R.string.cubesp_sfs_text_confirmscrewpt);
                this.btnBack.setText(R.string.cubesp_sfs_text_undoscrew);
                if (this.mPtsList_ToMove != null) {
                    this.mPtsList_ToMove.clear();
                }
                this.mDrawPanelView.clearHighlight();
                this.tvStatusAction.setText("");
                break;
            case FR_SCREW_ADDPT:
                setCardState(R.id.cubesp_sfs_card_addpt, R.id.tv_cubesp_addpt, this.mOnState);
                wizardstep = this.mCustomWizardHeader.getSettings().getStep(ScrewWizard.Step.FR_SCREW.asInt());
                Vector<WizardSubStep> vector = new Vector<>();
                wizardstep.reset();
                wizardsubstep = wizardstep.getSubStep();
                wizardsubstep.setId(ScrewWizard.Step.FR_SCREW_ADDPT.asInt());
                wizardsubstep.setDescriptionRes(R.string.cubesp_sfs_substepdescr_screwaddpt);
                wizardsubstep.setNameRes(R.string.cubesp_sfs_substepname_screwaddpt);
                vector.add(wizardsubstep);
                this.btnConfirm.setText(R.string.cubesp_sfs_wizard_addpoint);
                this.btnBack.setText(R.string.cubesp_sfs_wizard_back);
                this.btnBack.setVisibility(View.INVISIBLE);
                break;
            // The undo cache is emptied here, so undo never restores deletions made in an earlier
            // visit to this step. In a free layout the header, tap mode and button texts are left
            // as they were, but back is still shown.
            case FR_SCREW_DELETEPT:
                this.mPtoRemove = null;
                if (this.cacheDeletedPointNode != null) {
                    this.cacheDeletedPointNode.clear();
                } else {
                    this.cacheDeletedPointNode = new ArrayList<>();
                }
                if (!this.isFreeLayout) {
                    setCardState(R.id.cubesp_sfs_card_delete, R.id.tv_cubesp_delete, this.mOnState);
                    wizardstep = this.mCustomWizardHeader.getSettings().getStep(ScrewWizard.Step.FR_SCREW.asInt());
                    vector = new Vector<>();
                    wizardstep.reset();
                    wizardsubstep = wizardstep.getSubStep();
                    wizardsubstep.setId(ScrewWizard.Step.FR_SCREW_DELETEPT.asInt());
                    wizardsubstep.setDescriptionRes(R.string.cubesp_sfs_substepdescr_screwdelpt);
                    wizardsubstep.setNameRes(R.string.cubesp_sfs_substepname_screwdelpt);
                    vector.add(wizardsubstep);
                    this.mDrawPanelView.setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectPoint, this);
                    this.btnConfirm.setText(R.string.cubesp_sfs_wizard_removepoint);
                    this.btnBack.setText(R.string.cubesp_sfs_screw_undodeletept);
                }
                this.btnBack.setVisibility(View.VISIBLE);
                break;
            // No wizard page is set for the two perform steps. A yes/no dialog decides instead:
            // yes runs performMovePoints, and no returns to FR_SCREW.
            case FR_SCREW_MOVEALLUNSCREWED_PERFORM:
            case FR_SCREW_MOVESELECTED_PERFORM:
                ConfirmDialog aQuestion = new ConfirmDialog(this) {
                    @Override
                    public final void onConfirm() {
                        CubeSP_SFS_ScrewActivity.this.performMovePoints();
                    }

                    @Override
                    public final void onCancel() {
                        CubeSP_SFS_ScrewActivity.this.setStep(ScrewWizard.Step.FR_SCREW);
                    }

                };
                aQuestion.m_iIcon = R.drawable.sfs_survey_setting;
                aQuestion.m_iTitle = R.string.cubesp_sfs_movepoints;
                aQuestion.m_sTitle = null;
                aQuestion.m_iMessage = R.string.cubesp_sfs_movepoints_quest;
                aQuestion.m_sMessage = null;
                aQuestion.m_iBtnCancelIcon = 0;
                aQuestion.m_iBtnCancelText = R.string.button_no;
                aQuestion.m_iBtnOKIcon = 0;
                aQuestion.m_iBtnOKText = R.string.button_yes;
                aQuestion.show();
                break;
            // Selected-points mode starts from whatever is already queued, but any earlier
            // reference entry and marker are dropped, so the reference must be picked again after
            // the set changes.
            case FR_SCREW_MOVESELECTED_GETPOINTS:
                setCardState(R.id.cubesp_sfs_card_move, R.id.tv_cubesp_move, this.mOnState);
                ScrewWizard.showMoveSelectedPoints(this.mCustomWizardHeader);
                this.mDrawPanelView.setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectPoint, this);
                this.btnConfirm.setText(R.string.cubesp_sfs_wizard_continue);
                this.btnBack.setText(R.string.cubesp_sfs_wizard_back);
                if (this.mPtsList_ToMove == null) {
                    this.mPtsList_ToMove = new HashMap<>();
                }
                this.mPtsList_ToMove.remove(REF_PT_KEYTAG);
                CubeSP_SFS_DrawPanelView sfspanelview = (CubeSP_SFS_DrawPanelView) this.mDrawPanelView;
                sfspanelview.mReferMovePts = null;
                sfspanelview.invalidate();
                this.btnBack.setVisibility(View.INVISIBLE);
                updateActionStatus();
                break;
            // Map taps in this step pick the reference point, which onPointListResult accepts only
            // from the queued points.
            case FR_SCREW_MOVESELECTED_GETREFERENCEPOINT:
            case FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT:
                setCardState(R.id.cubesp_sfs_card_move, R.id.tv_cubesp_move, this.mOnState);
                this.mDrawPanelView.setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectPoint, this);
                this.btnConfirm.setText(R.string.cubesp_sfs_wizard_continue);
                this.btnBack.setText(R.string.cubesp_sfs_wizard_back);
                ScrewWizard.highlightStep(this.mCustomWizardHeader, this.mCurrentStep.asInt());
                this.btnBack.setVisibility(View.VISIBLE);
                break;
            // Unlike the selected mode, this queues every loaded point through addPointToMoveList,
            // which skips flagged and stakeout-created points. The previous reference entry is
            // removed first.
            case FR_SCREW_MOVEALLUNSCREWED_GETPOINTS:
                setCardState(R.id.cubesp_sfs_card_move, R.id.tv_cubesp_move, this.mOnState);
                ScrewWizard.showMoveAllPoints(this.mCustomWizardHeader);
                this.mDrawPanelView.setOnScreenSingleClickMode(DrawPanelViewBase.SingleClickMode.SelectPoint, this);
                this.btnConfirm.setText(R.string.cubesp_sfs_wizard_continue);
                this.btnBack.setText(R.string.cubesp_sfs_wizard_back);
                if (this.mPtsList_ToMove == null) {
                    this.mPtsList_ToMove = new HashMap<>();
                }
                this.mPtsList_ToMove.remove(REF_PT_KEYTAG);
                sfspanelview = (CubeSP_SFS_DrawPanelView) this.mDrawPanelView;
                sfspanelview.mReferMovePts = null;
                sfspanelview.invalidate();
                for (LayerPoint layerpoint : PointDataManager.getInstance().getDataManager().getPoints()) {
                    addPointToMoveList(layerpoint);
                }
                this.btnBack.setVisibility(View.INVISIBLE);
                updateActionStatus();
                break;
            default:
                break;
        }
        ScrewWizard.highlightStep(this.mCustomWizardHeader, this.mCurrentStep.asInt());
    }

    /**
     * Shifts every queued point by the vector from the reference point to the current receiver
     * position, keeping its height. Example: reference at E 100, N 200 and receiver at E 103, N
     * 198 give a delta of (3, -2), so a point at (150, 250) moves to (153, 248). Nothing happens
     * unless a reference marker exists.
     */
    public final void performMovePoints() {
        if (this.mDrawPanelView != null) {
            setCardState(R.id.cubesp_sfs_card_move, R.id.tv_cubesp_move, this.mOnState);
            if (((CubeSP_SFS_DrawPanelView) this.mDrawPanelView).mReferMovePts != null) {
                RecordPoint ptRecorder;
                LocationReceiver receiver = LocationManager.getReceiver();
                try {
                    // The receiver is locked only while its current point is read, and the finally
                    // block releases it even if the read throws.
                    receiver.lock();
                    ptRecorder = receiver.getCurrentPoint();
                } finally {
                    receiver.unlock();
                }
                LayerPoint ptCurr = ptRecorder.getLayerPoint();
                double deltaX = ptCurr.getEast() - ((CubeSP_SFS_DrawPanelView) this.mDrawPanelView).mReferMovePts.getX();
                double deltaY = ptCurr.getNorth() - ((CubeSP_SFS_DrawPanelView) this.mDrawPanelView).mReferMovePts.getY();
                // The reference point is also queued under its own name, so skipping REF_PT_KEYTAG
                // moves it exactly once. Points that no longer exist in the point store are
                // skipped.
                for (String key : this.mPtsList_ToMove.keySet()) {
                    if (REF_PT_KEYTAG.equals(key)) {
                        continue;
                    }
                    PointRecord record = this.mPtsList_ToMove.get(key);
                    LayerPoint ptCurrDb = PointDataManager.getInstance().getPointById(record.id);
                    if (ptCurrDb != null) {
                        PointDataManager instance = PointDataManager.getInstance();
                        long pointId = record.id;
                        double x = ptCurrDb.getEast() + deltaX;
                        double y = ptCurrDb.getNorth() + deltaY;
                        double z = ptCurrDb.getHeight();
                        instance.updatePointCoords(x, y, z, pointId);
                    }
                }
                // Points are reloaded and the panel redrawn so the new coordinates appear.
                // FR_SCREW then clears the queue and highlights.
                PointDataManager.getInstance().loadPoints(null, 0, 100);
                this.mDrawPanelView.invalidate();
                setStep(ScrewWizard.Step.FR_SCREW);
            }
        }
    }

    /**
     * Back depends on the step. In FR_SCREW it disables the undo-button listener. In the delete
     * step it undoes the last deletion. In the reference steps it returns to point selection,
     * which also drops the chosen reference.
     */
    public final void handleBackAction() {
        switch (this.mCurrentStep) {
            case FR_SCREW:
                m_clklst_otherbuttons.setEnabled(false);
                break;
            case FR_SCREW_DELETEPT:
                // Undo is last-in first-out: the latest deleted copy is restored in the point
                // store, and its DeleteSign is cleared in the database row.
                if (this.cacheDeletedPointNode.size() > 0) {
                    LayerPoint layerpoint = this.cacheDeletedPointNode.remove(this.cacheDeletedPointNode.size() - 1);
                    PointDataManager.getInstance().restorePoint(layerpoint);
                    DbConnection dbConnection = DataManager.getInstance().getDbConnection();
                    long pointId = layerpoint.getId();
                    String name = layerpoint.getName();
                    if (name == null) {
                        dbConnection.execute("Update Point set DeleteSign = 0 Where ID = " + pointId);
                    } else {
                        // Match on both id and name. Double quotes in the name are doubled so the
                        // name stays one SQL string literal.
                        dbConnection.execute("Update Point set DeleteSign = 0 Where ID = " + pointId + " and NAME = \""
                                + name.replace("\"", "\"\"") + "\"");
                    }
                    this.mDrawPanelView.invalidate();
                    updatePointStatus();
                    break;
                }
                // Reached only when the undo cache is empty, to tell the user there is nothing to
                // recover.
                this.makeTextString(R.string.cubesp_sfs_screw_deletepttorecover, false);
                break;
            case FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT:
                setStep(ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_GETPOINTS);
                break;
            case FR_SCREW_MOVESELECTED_GETREFERENCEPOINT:
                setStep(ScrewWizard.Step.FR_SCREW_MOVESELECTED_GETPOINTS);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm depends on the step. FR_SCREW enables the start-measure listener, add-point stores
     * the current receiver point, and delete asks before removing. The selection steps advance
     * only when their input exists. The perform steps do nothing here because their own dialog
     * drives them.
     */
    public final void handleConfirmAction() {
        RecordPoint ptRecorder;
        switch (this.mCurrentStep) {
            case FR_SCREW:
                m_clklst_startmeasure.setEnabled(true);
                return;
            case FR_SCREW_ADDPT:
                LocationReceiver receiver = LocationManager.getReceiver();
                try {
                    receiver.lock();
                    ptRecorder = receiver.getCurrentPoint();
                } finally {
                    receiver.unlock();
                }
                LayerPoint resultPt = ptRecorder.getLayerPoint();
                // The current receiver position is stored as a new point, and the point counter is
                // refreshed.
                PointDataManager.getInstance().storePoint(resultPt, false, false);
                updatePointStatus();
                return;
            case FR_SCREW_DELETEPT:
                if (this.mPtoRemove != null) {
                    final ConfirmDialog aQuestion = new ConfirmDialog(this) {
                        @Override
                        public final void onConfirm() {
                            // A copy of the stored point is pushed onto the undo stack before it
                            // is deleted, so handleBackAction can restore it.
                            CubeSP_SFS_ScrewActivity.this.cacheDeletedPointNode.add(new LayerPoint(PointDataManager.getInstance().getPointById(CubeSP_SFS_ScrewActivity.this.mPtoRemove.id)));
                            PointDataManager manager = PointDataManager.getInstance();
                            PointRecord mPtoRemove = CubeSP_SFS_ScrewActivity.this.mPtoRemove;
                            manager.deletePoint(mPtoRemove.id, mPtoRemove.strName);
                            CubeSP_SFS_ScrewActivity.getDrawPanelView(CubeSP_SFS_ScrewActivity.this).clearHighlight();
                            CubeSP_SFS_ScrewActivity.this.updatePointStatus();
                        }
                    };
                    aQuestion.m_iIcon = R.drawable.sfs_survey_setting;
                    aQuestion.m_iTitle = R.string.cubesp_sfs_screwtitle_deletepoint;
                    aQuestion.m_sTitle = null;
                    aQuestion.m_iMessage = R.string.cubesp_sfs_screwmsg_deletepoint;
                    aQuestion.m_sMessage = null;
                    aQuestion.m_iBtnCancelIcon = 0;
                    aQuestion.m_iBtnCancelText = R.string.button_no;
                    aQuestion.m_iBtnOKIcon = 0;
                    aQuestion.m_iBtnOKText = R.string.button_yes;
                    aQuestion.show();
                    return;
                }
                this.makeTextString(R.string.toast_select_point_first, false);
                return;
            case FR_SCREW_MOVEALLUNSCREWED_PERFORM:
            case FR_SCREW_MOVESELECTED_PERFORM:
            default:
                return;
            // Stays in this step until at least one point is queued, since addPointToMoveList may
            // reject every point.
            case FR_SCREW_MOVEALLUNSCREWED_GETPOINTS:
                if (this.mPtsList_ToMove.size() > 0) {
                    setStep(ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT);
                    return;
                }
                return;
            case FR_SCREW_MOVESELECTED_GETPOINTS:
                if (this.mPtsList_ToMove.size() > 0) {
                    setStep(ScrewWizard.Step.FR_SCREW_MOVESELECTED_GETREFERENCEPOINT);
                    return;
                }
                return;
            case FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT:
                // Moves on only once onPointListResult has stored a reference under REF_PT_KEYTAG.
                if (this.mPtsList_ToMove != null && this.mPtsList_ToMove.get(REF_PT_KEYTAG) != null) {
                    setStep(ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_PERFORM);
                    return;
                }
                return;
            case FR_SCREW_MOVESELECTED_GETREFERENCEPOINT:
                if (this.mPtsList_ToMove != null && this.mPtsList_ToMove.get(REF_PT_KEYTAG) != null) {
                    setStep(ScrewWizard.Step.FR_SCREW_MOVESELECTED_PERFORM);
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean isCurrentActivityOptionEnabled() {
        switch (this.mCurrentStep) {
            case FR_SCREW:
                return !this.isZoomMode;
            default:
                return false;
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        CubeSpProject prj = CubeSpProject.getInstance();
        String localeName = prj.getString("currentlanguage", "en_EN");
        Context configContext = LocaleHelper.setLocale(context, localeName);
        super.attachBaseContext(configContext);
    }

    @Override
    public final boolean acceptPoint(LayerPoint paramLayerPoint2, LayerPoint paramLayerPoint1, LayerPoint paramLayerPoint3) {
        return true;
    }

    @Override
    public final void setContentView(int contentview) {
        super.setContentView(R.layout.cubesp_sfs_activity_screw);
    }

    @Override
    public final void setWizardHeader(CubeSP_SFS_CustomWizardHeader customWizardHeader) {
        this.mCustomWizardHeader = customWizardHeader;
        ScrewWizard.attach(this, customWizardHeader, ScrewWizard.Step.FR_SCREW);
        if (customWizardHeader instanceof CubeSP_SFS_CustomWizardHeader) {
            customWizardHeader.setFinalizeListener(this);
        }
    }

    @Override
    public final void initTopGnssBar(Bundle savedInstanceState) {
        boolean isGnssModuleEnabled = AppConfig.isEnabled() && CubeSpConfig.getInstance().hasModule("STD-ROOFTROLLEY");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        GnssTopBarFragment gnssTopBarFragment = new GnssTopBarFragment();
        Bundle gnssTopBarArguments = new Bundle();
        gnssTopBarFragment.setArguments(gnssTopBarArguments);
        this.mGNSSTopBarFragment = gnssTopBarFragment;
        gnssTopBarFragment.setListener(this);
        FragmentTransaction addTransaction = supportFragmentManager.beginTransaction();
        addTransaction.add(R.id.gnss_top_bar_container, this.mGNSSTopBarFragment, "TAGGNSSTopBar");
        addTransaction.commit();

        FragmentTransaction secondTransaction = supportFragmentManager.beginTransaction();
        secondTransaction.show(this.mGNSSTopBarFragment);
        secondTransaction.commit();
        // Fragment commits run asynchronously, so the pending transactions are executed here.
        // Without this, getView would still be null below and the hide step would be skipped.
        supportFragmentManager.executePendingTransactions();
        if (!isGnssModuleEnabled && this.mGNSSTopBarFragment != null && this.mGNSSTopBarFragment.getView() != null) {
            this.mGNSSTopBarFragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public final void recordPoint(PointRecordMode reqPtRecordMode, boolean updateMap) {
        super.recordPoint(reqPtRecordMode, updateMap);
        updatePointStatus();
    }

    @Override
    public final void bindClickListeners() {
        super.bindClickListeners();
        setOnClickListener(R.id.btn_undoptstakeout, m_clklst_otherbuttons = new ColorChooserHandler(this));
    }

    @Override
    public final SurveyTool.ActionResult onPointListResult(ArrayList pointRecordList) {
        boolean result = false;
        Iterator i;
        Iterator j;
        switch (this.mCurrentStep) {
            case FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT:
            case FR_SCREW_MOVESELECTED_GETREFERENCEPOINT:
                if (this.mPtsList_ToMove != null) {
                    j = pointRecordList.iterator();
                    // stop at the first record that belongs to the points to move
                    while (!result && j.hasNext()) {
                        PointRecord record = (PointRecord) j.next();
                        PointRecord record2 = this.mPtsList_ToMove.get(record.strName);
                        if (record2 != null) {
                            this.mPtsList_ToMove.put(REF_PT_KEYTAG, record2);
                            if (this.mDrawPanelView != null) {
                                CubeSP_SFS_DrawPanelView drawPanelView = (CubeSP_SFS_DrawPanelView) this.mDrawPanelView;
                                if (drawPanelView.mReferMovePts == null) {
                                    drawPanelView.mReferMovePts = new Point3D();
                                }
                                drawPanelView.mReferMovePts.setX(record2.east);
                                drawPanelView.mReferMovePts.setY(record2.north);
                                drawPanelView.mReferMovePts.setZ(record2.elev);
                                drawPanelView.invalidate();
                            }
                            result = true;
                        }
                    }
                }
                break;
            // Picks the first tapped point that still exists, is not flagged and was not created
            // by stakeout. A point with invalid coordinates is still stored as mPtoRemove, and the
            // loop keeps looking, so a later valid point replaces it.
            case FR_SCREW_DELETEPT:
                i = pointRecordList.iterator();
                while (i.hasNext()) {
                    PointRecord pointRecord = (PointRecord) i.next();
                    LayerPoint layerpoint = PointDataManager.getInstance().getPointById(pointRecord.id);
                    if (layerpoint != null && ((layerpoint.getFlags() & 1) == 0) && layerpoint.getPointType() != PointType.POINT_TYPE_CREATEDBYSTAKEOUT) {
                        this.mPtoRemove = pointRecord;
                        Point3D point = new Point3D();
                        point.setX(this.mPtoRemove.east);
                        point.setY(this.mPtoRemove.north);
                        point.setZ(this.mPtoRemove.elev);
                        if (point.isValid3D()) {
                            if (this.mDrawPanelView != null) {
                                this.mDrawPanelView.clearHighlight();
                                this.mDrawPanelView.setHighlight(point);
                            }
                            result = true;
                        }
                        if (result) {
                            break;
                        }
                    }
                }
                break;
            // Each tap toggles one point: unqueued points that exist in the store are added, and
            // queued ones are removed and marked through setMovePoint. Because the loop stops once
            // result is true, one tap changes at most one point.
            case FR_SCREW_MOVESELECTED_GETPOINTS:
            case FR_SCREW_MOVEALLUNSCREWED_GETPOINTS:
                for (PointRecord record : (ArrayList<PointRecord>) pointRecordList) {
                    if (this.mPtsList_ToMove.get(record.strName) == null) {
                        LayerPoint layerpoint = PointDataManager.getInstance().getPointById(record.id);
                        if (layerpoint != null) {
                            result = addPointToMoveList(layerpoint);
                        }
                    } else {
                        this.mPtsList_ToMove.remove(record.strName);
                        Point3D pt3d = new Point3D();
                        pt3d.setX(record.east);
                        pt3d.setY(record.north);
                        pt3d.setZ(record.elev);
                        if (pt3d.isValid3D()) {
                            if (this.mDrawPanelView != null) {
                                ((CubeSP_SFS_DrawPanelView) this.mDrawPanelView).setMovePoint(pt3d);
                            }
                            result = true;
                        }
                    }
                    if (result) {
                        break;
                    }
                }
                updateActionStatus();
                break;
            default:
                break;
        }
        return SurveyTool.ActionResult.ContinueWithTool;
    }

    @Override
    public final void onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuItem_prjsettings:
                if (ProjectManager.getInstance().getProjectFiles() == null || ProjectManager.getInstance().getProjectFiles().isEmpty()) {
                    ConfirmDialog aQuestion = new ConfirmDialog(this);
                    aQuestion.m_iIcon = R.drawable.sfs_closure;
                    aQuestion.m_iTitle = R.string.cubesp_sfs_title_loadedprjmiss;
                    aQuestion.m_sTitle = null;
                    aQuestion.m_iMessage = R.string.cubesp_sfs_errormsg_loadedprjmiss;
                    aQuestion.m_sMessage = null;
                    aQuestion.m_iBtnOKIcon = 0;
                    aQuestion.m_iBtnOKText = R.string.button_ok;
                    aQuestion.show();
                    return;
                }
                startActivity(new Intent(this, CubeSP_SFS_ProjectSettings.class));
                return;
            case R.id.menuItem_compasscalib:
                startActivity(new Intent(this, CubeSP_SFS_CompassCalibActivity.class));
                return;
            case R.id.menuItem_stshardware:
                startActivity(new Intent(this, CubeSP_SFS_StatusHardware.class));
                return;
            case R.id.menuItem_helponline:
                startActivity(new Intent(this, CubeSP_SFS_HelpOnLine.class));
                return;
            case R.id.menuItem_about:
                startActivity(new Intent(this, UpdInfoActivity.class));
                return;
            case R.id.menuItem_exit:
                ProjectManager.getInstance().closeProject();
                super.onBackPressed();
                return;
            case R.id.menuItem_settings:
                CubeSP_ServiceActivity.launchWithPassword(this, 1, new ActivityResultHandler() {
                    @Override
                    public final void onResult(Intent paramIntent) {
                        MainNavigationActivityBase.bRefreshMenuPending = true;
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Routes the screen's own buttons to the step logic. Any other view id goes to the base class.
     */
    @Override
    public void onClick(View childView) {
        switch (childView.getId()) {
            case R.id.btn_cubesp_zoom:
                toggleZoomMode();
                break;
            case R.id.btn_cubesp_addpt:
                // requestStep is already synchronized on this activity, so the extra block only
                // takes the same re-entrant lock again.
                synchronized (this) {
                    requestStep(ScrewWizard.Step.FR_SCREW_ADDPT);
                }
                break;
            case R.id.btn_cubesp_delete:
                toggleDeletePoint();
                break;
            case R.id.btn_cubesp_move:
                showMoveMenu();
                break;
            case R.id.button_confirm:
                handleConfirmAction();
                break;
            case R.id.button_back:
                handleBackAction();
                break;
            default:
                super.onClick(childView);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (mStartScrewTimer == null) {
            LocationReceiver locationReceiver = LocationManager.getReceiver();
            GpsTime gpsTime;
            try {
                locationReceiver.lock();
                gpsTime = locationReceiver.getGpsTime();
            } finally {
                locationReceiver.unlock();
            }
            mStartScrewTimer = gpsTime;
        }
        View projectNameView = findViewById(R.id.tv_prj_name);
        if (projectNameView != null) {
            projectNameView.setVisibility(View.GONE);
        }
        if (this.mDrawPanelView != null) {
            StaticOptions mStaticOpSet = this.mDrawPanelView.getDrawOptionSet();
            if (mStaticOpSet != null) {
                mStaticOpSet.setPointFilter(PointDataManager.PointFilter.PT_ROOFTROLLEY, "drawoptset_ptfilter");
            }
        }
        // remove every layer of the global selection
        while (LayerConfigManager.getSelector(LayerSelector.Global).removeLayer(0)) {
        }
        startActivity(new Intent(this, CubeSP_SFS_CompassCalibActivity.class));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cubesp_sfs_menu_move_points, menu);
        return true;
    }

    @Override
    public void onEventMainThread(CompassEvent paramCompassEvent) {
        if (paramCompassEvent == null) {
            return;
        }

        if ((this.mDrawPanelView != null) && CubeSpProject.getInstance().matchesSetting("compasssrcdev", "csd_imu")) {
            DirectionEstimator directionEstimator = DirectionManager.getInstance().getEstimator(DirectionType.CubeSP_RoofTrolley_DirectionEstimation);
            if (directionEstimator != null) {
                if ((directionEstimator instanceof GeoOptions)) {
                    GeoOptions dirCalc = (GeoOptions) directionEstimator;
                    double northAngle = paramCompassEvent.northAngle;
                    synchronized (dirCalc) {
                        if (!Double.isNaN(dirCalc.mAngleRef)) {
                            dirCalc.mAccelleration = AngleUtils.normalizeAngle(northAngle);
                            double refAngle = AngleUtils.normalizeAngle(dirCalc.mAngleRef);
                            double sensorAngle = AngleUtils.normalizeAngle(northAngle);
                            // Both the reference-minus-sensor difference and the sensor angle are
                            // recorded after normalization, with the angle in the X component.
                            dirCalc.m_DeltaAngleSensors.addSample(-1L, new Point3D(refAngle - sensorAngle, 0.0, 0.0));
                            dirCalc.m_AngleSensors.addSample(-1L, new Point3D(sensorAngle, 0.0, 0.0));
                        }
                    }
                }
                this.mDrawPanelView.invalidate();
                if ((directionEstimator instanceof GeoOptions)) {
                    // The e-compass azimuth is the raw north angle plus the current north offset.
                    // For example, an offset of 2 and a reading of 88 give 90.
                    SetECompassAzimuth(GeoOptions.getNorthOffset() + paramCompassEvent.northAngle);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setVisibility(R.id.btn_undoptstakeout, View.GONE);
        setVisibility(R.id.ll_cubesp_abdirs, View.GONE);
        setVisibility(R.id.ll_cubesp_ptset, View.GONE);
        setVisibility(R.id.leftBar, View.GONE);
        setVisibility(R.id.ll_zoometc, View.GONE);
        setStep(ScrewWizard.Step.FR_SCREW);
        this.btnConfirm.setText(R.string.cubesp_sfs_text_confirmscrewpt);
        this.btnBack.setText(R.string.cubesp_sfs_text_undoscrew);
        this.isZoomMode = false;
        File[] projectFiles = ProjectManager.getInstance().getProjectFileList();
        // Free layout means the project lists no files, whether the list is null or empty.
        this.isFreeLayout = ((projectFiles == null) || (projectFiles.length == 0));
        setVisibility(R.id.ll_cubesp_sfs_move, this.isFreeLayout ? 8 : 0);
        setVisibility(R.id.ll_cubesp_sfs_addpt, this.isFreeLayout ? 8 : 0);
        setVisibility(R.id.button_back, this.isFreeLayout ? 8 : 0);
        setVisibility(R.id.btn_stakedoutlist, this.isFreeLayout ? 8 : 0);
        setVisibility(R.id.button_back, this.isFreeLayout ? 8 : 0);
        setVisibility(R.id.right_button_layout, View.GONE);
        ConfigInstance.getInstance().setState(-1);
        refreshScreen();
        updatePointStatus();
    }

    @Override
    public final void refreshSurveyUi() {
        super.refreshSurveyUi();
        if (this.mGNSSTopBarFragment != null) {
            this.mGNSSTopBarFragment.refreshState();
        }
        synchronized (CubeSP_SFS_ScrewActivity.class) {
            FixStatus fixStatus = SpecialProjectHub.getInstance().getFixStatus();
            if (fixStatus != null) {
                if (fixStatus.isConnected()) {
                    switch (canStatus) {
                        default:
                            return;
                        case INIT:
                            canStatus = ScrewCanStatus.CONNECTED;
                            return;
                        case DISCONNECTED:
                            canStatus = ScrewCanStatus.CONNECTED_BACK;
                    }
                } else {
                    switch (canStatus) {
                        case INIT:
                        case CONNECTED:
                        case CONNECTED_BACK:
                            canStatus = ScrewCanStatus.DISCONNECTED;
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

}
