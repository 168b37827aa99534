/*
 * Runs the CAD map screen on top of BaseSurveyActivity and keeps the current point or entity
 * selection. onCreate chooses the map id from the launch extras and the layout from the UI style
 * before base creation runs, then sets zoom behaviour and the allowed entity types. Two selection
 * paths feed one label. onPointsSearched fills mPtSelectionData, and pickEntityFromLayers checks
 * the layer selection and fills mEntitySelectionData. updateSelectedItemName then shows whichever
 * one mIsSelPtsMode chooses. finish saves the view of the survey map before releasing
 * MapViewManager. Position events redraw the panel only when they match the connected device type.
 */
package com.bratania.CAD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.DrawOptionSet;
import com.bratania.base.SettingsStore;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.CalculationVars;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.BoundsInfo;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.device.data.ts.events.TsPositionEvent;
import com.bratania.layer.DrawControl;
import com.bratania.layer.LayerDataType;
import com.bratania.layer.SelectRecord;
import com.bratania.layer.SelectionManager;
import com.bratania.mapview.MapViewManager;
import com.bratania.project.ProjectInfo;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.stxbasenative.swig.Scr2Map;
import com.bratania.survey.ActOnPtListActivity;
import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.ScreenRecordPointActivity;
import com.bratania.survey.SurveyStaticOptions;
import com.bratania.survey.SurveyTool;
import com.bratania.survey.compass.SimpleCompass;
import com.bratania.survey.mainsurveyactivityclickers.ChooseCadElementByTapClicker;
import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;
import com.bratania.survey.mainsurveyactivityclickers.SelectPointFromCadClicker;

import compassview.Utils;
import textformat.StringFormat;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityNewCADbase extends BaseSurveyActivity {
    protected static final int REQCODE_PTLIBRARY = 10000;
    /**
     * Request code for the ScreenRecordPointActivity launch made in recordScreenPoint.
     */
    protected static final int REQCODE_RECORDSCREENPT = 6;
    /**
     * Request code for the chooser launched by onPointsSearched when more than one point is found.
     */
    protected static final int REQCODE_SELECTPTFROMLISTOFFOUNDPTS = 10002;
    /**
     * Static, so one instance is shared by every instance of this activity; InitStaticOptions
     * creates it and GetStaticOptions returns it.
     */
    protected static SettingsStore mStaticOptions;
    /**
     * mIsSelPtsMode decides whether updateSelectedItemName shows the point or the entity
     * selection; the mAllow flags decide which entity types and vertex counts pickEntityFromLayers
     * accepts.
     */
    protected boolean mIsSelPtsMode, mAllowLines, mAllowOpenPlines, mAllowClosedPlines, mAllowArcs, mAllowCircles, mAllowTexts,
            mAllowTriangles;
    /**
     * Launch extras read in onCreate and InitUIEx. When absent, zoom-all defaults to true,
     * launched-from-survey to false and disable-help to false.
     */
    public static final String EXTRA_ZOOMALLONOPEN = "blnZoomAllOnOpen";
    public static final String EXTRA_LAUNCHEDFROMSURVEY = "blnLaunchedFromSurvey";
    public static final String EXTRA_DISABLECONTEXTUALHELP = "blnDisableContextualHelp";

    protected String mActivityTitle = null;
    /**
     * The selected point, held as Intent extras under the keys set in recordScreenPoint; null
     * means no point is selected.
     */
    protected Intent mPtSelectionData = null;
    /**
     * Set only by pickEntityFromLayers; null when the selection manager holds no record.
     */
    protected SelectRecord mEntitySelectionData = null;
    /**
     * These clickers may still be null, so detachClickListeners checks each one before detaching
     * it.
     */
    protected SelectPointFromCadClicker m_clklst_selptfromcad;
    protected ChooseCadElementByTapClicker m_clklst_btn_choose_cadelementbytap;
    protected OtherButtonsClicker m_clklst_otherbuttons;

    TextView tvTitle;
    TextView tvSelItemName;

    @Override
    public void configureMapButtons() {
        setMapButtons(new int[]{R.id.btnMapMode});
    }

    @Override
    public final SettingsStore GetStaticOptions() {
        return mStaticOptions;
    }

    @Override
    public final boolean isSurveyScreen() {
        return false;
    }

    @Override
    public final void initDrawPanel(MapView mv) {
        // The active map is attached to the panel first, and then the panel is switched to CAD
        // drawing mode.
        mDrawPanelView = findViewById(R.id.view3d);
        mDrawPanelView.getMapHolder().setActiveMap(mv);
        mDrawPanelView.getDrawOptionSet().setMode(DrawOptionSet.Mode.CAD);
    }

    @Override
    public final void InitStaticOptions() {
        // Because the field is static, the options are created once and later calls return early.
        if (mStaticOptions != null)
            return;
        mStaticOptions = new SurveyStaticOptions();
    }

    @Override
    public void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        tvTitle = findViewById(ch.leica.sdk.R.id.title);

        tvSelItemName = findViewById(R.id.acqptinfo_ptname_lbl);

        // INVISIBLE, unlike GONE, hides the help button but keeps its layout space, so the other
        // views do not shift.
        setVisibility(R.id.btn_bubble_help_parent, getIntent().getBooleanExtra(EXTRA_DISABLECONTEXTUALHELP, false) ? View.INVISIBLE : View.VISIBLE);

        // A title already stored in mActivityTitle is kept; otherwise the default CAD title is
        // used.
        if (mActivityTitle == null)
            mActivityTitle = getString(R.string.title_minicad);
        tvTitle.setText(mActivityTitle);

        // 多项目相关, 在标题显示工程信息(是当前工程名称)
        ProjectInfo prjInfo = ProjectManager.getCurrentProject();
        // For example, a project named "A" whose display info is "B" gets the label "(A - B)".
        String strTitleProject = StringFormat.format("(%s - %s)", prjInfo.getName(), prjInfo.getDisplayInfo());
        setTextViewText(R.id.title_project, strTitleProject);
    }

    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object objPosition) {
        super.MainThread_HandleEvent_GPSPOSCHG(objPosition);

        // A redraw happens here only for a GPS device; TPS positions trigger the redraw in
        // onEventMainThread instead.
        if (DeviceType.GPS == AppContext.getInstance().getDeviceType() && null != mDrawPanelView) {
            mDrawPanelView.invalidate();
        }
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> newActivityClass) {
        return false;
    }

    @Override
    public final void recordScreenPoint(PointRecord fpr) {
        // Puts the point fields into extras under the same keys that updateSelectedItemName reads,
        // with north and east kept apart.
        Intent result = new Intent();
        result.putExtra("str_point_name", fpr.strName);
        result.putExtra("str_point_codeid", fpr.strCodeID);
        result.putExtra("str_point_codename", fpr.strCodeName);
        result.putExtra("dbl_point_north", fpr.north);
        result.putExtra("dbl_point_east", fpr.east);
        result.putExtra("dbl_point_orthoelev", fpr.elev);

        // The same Intent is turned into the launch intent, and the result comes back under
        // REQCODE_RECORDSCREENPT.
        result.setClass(ActivityNewCADbase.this, ScreenRecordPointActivity.class);
        startActivityForResult(result, REQCODE_RECORDSCREENPT);
    }

    public void updateSelectedItemName() {
        // Stays empty when nothing is selected, so the label is cleared.
        String name = "";
        if (mIsSelPtsMode) {
            if (mPtSelectionData != null) {
                name = mPtSelectionData.getStringExtra("str_point_name");
                {
                    // X takes east and Y takes north. Missing coordinates come back as NaN, and
                    // the point is highlighted only when isValid3D accepts it and the panel
                    // exists.
                    Point3D pt = new Point3D();
                    pt.setX(mPtSelectionData.getDoubleExtra("dbl_point_east", Double.NaN));
                    pt.setY(mPtSelectionData.getDoubleExtra("dbl_point_north", Double.NaN));
                    pt.setZ(mPtSelectionData.getDoubleExtra("dbl_point_orthoelev", Double.NaN));
                    if (pt.isValid3D() && mDrawPanelView != null) {
                        mDrawPanelView.highlightPoint(pt);
                    }
                }

            } else {
                // With no point selected, any earlier highlight is removed.
                if (mDrawPanelView != null) {
                    mDrawPanelView.clearHighlightedPoint();
                }
            }

            tvSelItemName.setText(name);
        } else {
            if (mEntitySelectionData != null) {
                LayerDataType ldt = mEntitySelectionData.nDataType;
                // For example, CAD record 15 gives "CAD(@15)", and DXF entity 3 with record 15
                // gives "DXF(3,15)"; other data types leave the label empty.
                switch (ldt) {
                    case ldtCAD:
                        name = StringFormat.formatLocale(Locale.ENGLISH, "CAD(@%d)", mEntitySelectionData.lng_idOfRecord);
                        break;
                    case ldtDXF:
                        name = StringFormat.formatLocale(Locale.ENGLISH, "DXF(%d,%d)", mEntitySelectionData.mapSel.idOfEntity, mEntitySelectionData.lng_idOfRecord);
                        break;
                    case ldtSHP:
                        name = StringFormat.formatLocale(Locale.ENGLISH, "SHP(%d,%d)", mEntitySelectionData.mapSel.idOfEntity, mEntitySelectionData.lng_idOfRecord);
                        break;
                    default:
                        break;
                }
            }
            tvSelItemName.setText(name);
        }
    }

    @Override
    public final void SetECompassAzimuth(double dblAzimuth) {
        MapView active_map = getActiveMap();
        // The azimuth is applied only while an active map exists; the compass view is looked up
        // again on each call.
        if (null != active_map) {
            SimpleCompass compassSimple = findViewById(R.id.simplecompass);
            Utils.updateSensorAzimuth(dblAzimuth, mDrawPanelView, active_map, compassSimple);
        }
    }

    @Override
    public final void detachClickListeners() {
        if (m_clklst_selptfromcad != null)
            m_clklst_selptfromcad.detach();
        if (m_clklst_btn_choose_cadelementbytap != null)
            m_clklst_btn_choose_cadelementbytap.detach();
        if (m_clklst_otherbuttons != null)
            m_clklst_otherbuttons.detach();
    }

    @Override
    public final boolean isStakeoutScreen() {
        return false;
    }

    @Override
    public final void pickEntityFromLayers() {
        // 如果图层列表已有当前选中图元, 那么记录为当前选中
        int errorMsgID = -1;
        // Only the first record in the selection manager is checked.
        SelectionManager selMgr = SelectionManager.getInstance();
        if (0 < selMgr.getSelectRecordCount()) {
            SelectRecord rec = selMgr.getSelectRecord(0);
            if (rec != null) {
                if (LayerDataType.ldtCAD == rec.nDataType) {
                    CadDocument doc = DbFileManager.getInstance().getCadDocument();
                    BaseEntity ent = doc.getEntityById(rec.lng_idOfRecord);
                    if (null != ent) {
                        // CAD entities are checked by their numeric type code. Any of the line or
                        // polyline flags allows code 2, and the arc, circle and triangle flags
                        // each add one code; mAllowTexts adds none here.
                        ArrayList<Integer> allowedTypes = new ArrayList<Integer>(8);
                        if (mAllowLines || mAllowOpenPlines || mAllowClosedPlines)
                            allowedTypes.add(2);// polylines
                        if (mAllowArcs)
                            allowedTypes.add(4);
                        if (mAllowCircles)
                            allowedTypes.add(3);
                        if (mAllowTriangles)
                            allowedTypes.add(6);
                        // A matching type leaves errorMsgID at -1. If no entity is found for the
                        // id, no error is set, so the record is still accepted below.
                        if (allowedTypes.contains(Integer.valueOf(ent.getType())))
                            ;
                        else
                            errorMsgID = R.string.wrong_entity_type;
                    }
                } else {
                    // Layer entities are checked by EntityType instead. Arcs and circles both map
                    // to etCircle, and etPolygon is allowed only with closed polylines.
                    ArrayList<LayerEntity.EntityType> arrAllowedEntityTypes = new ArrayList<LayerEntity.EntityType>(8);
                    if (mAllowLines || mAllowOpenPlines || mAllowClosedPlines) {
                        arrAllowedEntityTypes.add(LayerEntity.EntityType.etPolyline);
                    }
                    if (mAllowClosedPlines) {
                        arrAllowedEntityTypes.add(LayerEntity.EntityType.etPolygon);
                    }
                    if (mAllowArcs || mAllowCircles) {
                        arrAllowedEntityTypes.add(LayerEntity.EntityType.etCircle);
                    }
                    if (mAllowTexts) {
                        arrAllowedEntityTypes.add(LayerEntity.EntityType.etText);
                    }
                    if (mAllowTriangles) {
                        arrAllowedEntityTypes.add(LayerEntity.EntityType.et3DFace);
                    }

                    DrawControl pDrawControl = DrawControl.fromSelector(rec.mapSel.mgrSelector);
                    boolean bAllowed = false;
                    // The entity is read while holding the DrawControl's lock; a missing entity is
                    // rejected.
                    synchronized (pDrawControl) {
                        LayerEntity ent = pDrawControl.getEntity(rec);
                        if (null == ent)
                            bAllowed = false;
                        else
                            bAllowed = arrAllowedEntityTypes.contains(ent.getType());
                    }

                    if (bAllowed) {
                        LayerEntity.EntityType et = pDrawControl.getEntityType(rec);
                        int nVertexCount = pDrawControl.getVertexCount(rec);
                        // Each check runs only while errorMsgID is still -1, so the first failure
                        // wins. With lines allowed but not open polylines, a 4-vertex polyline
                        // fails. A polygon needs at least 3 vertices, a circle exactly 2 and a 3D
                        // face exactly 3.
                        if (mAllowLines && LayerEntity.EntityType.etPolyline == et && (!mAllowOpenPlines) && 2 != nVertexCount)
                            errorMsgID = R.string.wrong_entity_type;
                        if (errorMsgID == -1 && mAllowOpenPlines && LayerEntity.EntityType.etPolyline == et && (!mAllowLines) && 2 > nVertexCount)
                            errorMsgID = R.string.wrong_entity_type;
                        if (errorMsgID == -1 && mAllowClosedPlines && LayerEntity.EntityType.etPolygon == et && 3 > nVertexCount)
                            errorMsgID = R.string.wrong_entity_type;
                        if (errorMsgID == -1 && (mAllowArcs || mAllowCircles) && LayerEntity.EntityType.etCircle == et && 2 != nVertexCount)
                            errorMsgID = R.string.wrong_entity_type;
                        if (errorMsgID == -1 && mAllowTriangles && LayerEntity.EntityType.et3DFace == et && 3 != nVertexCount)
                            errorMsgID = R.string.wrong_entity_type;
                    } else
                        errorMsgID = R.string.wrong_entity_type;
                }
                // An accepted record replaces the selection. On an error the previous selection
                // stays and a message is shown.
                if (errorMsgID == -1)
                    mEntitySelectionData = rec;
                else
                    makeTextString(errorMsgID, false);
            }
        } else
            mEntitySelectionData = null;
        // The label is refreshed on every path, including the one that clears the selection.
        updateSelectedItemName();
    }

    @Override
    public final void finish() {
        MapView active_map = getCurrentMap();
        // Only the map opened from survey, "pln.srvsmc" (see onCreate), has its center and scale
        // saved to CubeConfig, and this happens before the map manager is released.
        if (active_map.GetName().equals("pln.srvsmc")) {
            CubeConfig cc = CubeConfig.getInstance();
            cc.setMapCenter(active_map.GetRealCenterE(), active_map.GetRealCenterN());
            cc.setMapScale(active_map.GetRealToPixelScaleFactor_PixelMeter());
            cc.save();
        }
        MapViewManager.getInstance().release();
        super.finish();
    }

    @Override
    public final SurveyTool.ToolResult onPointsSearched(ArrayList<PointRecord> resultPoints) {
        // The result is always ContinueWithTool, whatever the search found.
        SurveyTool.ToolResult res = SurveyTool.ToolResult.ContinueWithTool;
        // The list is handed to ActOnPtListActivity before branching, even when it is null or
        // empty.
        ActOnPtListActivity.setPointList(resultPoints);
        int selPtCount = resultPoints != null ? resultPoints.size() : 0;
        if (selPtCount > 0) {
            // One hit is selected directly. With, say, 3 hits the chooser opens in single-select
            // mode and DbasePointSelectionHandler receives the result. With none, the selection is
            // cleared and a message is shown.
            if (selPtCount == 1) {
                PointRecord pd = resultPoints.get(0);
                mPtSelectionData = ActOnPtListActivity.buildSelectionResult(pd, "act_selptok");
                updateSelectedItemName();
            } else {
                Intent intent = new Intent(this, ActOnPtListActivity.class);
                intent.putExtra("clearlistonreturn", true);
                intent.putExtra("act_singleptselect", true);
                startActivityForResultWithHandler(intent, REQCODE_SELECTPTFROMLISTOFFOUNDPTS, new DbasePointSelectionHandler(this));
            }
        } else {
            mPtSelectionData = null;
            updateSelectedItemName();
            makeTextString(R.string.searchresult_nopoints, false);
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The base class handles the click first, and then the back button also finishes this
        // screen.
        if (id == R.id.button_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These extras are read and the map and layout ids assigned before super.onCreate, so they
        // already hold their values during base creation.
        boolean blnLaunchedFromSurvey = getIntent().getBooleanExtra(EXTRA_LAUNCHEDFROMSURVEY, false);
        boolean blnZoomAllOnOpen = getIntent().getBooleanExtra(EXTRA_ZOOMALLONOPEN, true);
        // Launching from survey selects "pln.srvsmc", the map whose view finish saves.
        mIDOfWantedSMC = blnLaunchedFromSurvey ? "pln.srvsmc" : "pln.pcksmc";
        m_sDefaultSMC = mIDOfWantedSMC;

        if (BaseUtils.isUiStyle(6)) {
            mContentViewId = R.layout.activity_newcad_v6;
        } else {
            mContentViewId = R.layout.activity_newcad;
        }

        mScreenName = "CADActivity";
        super.onCreate(savedInstanceState);

        // The cast requires the panel in the chosen layout to be a DrawPanelViewCAD.
        DrawPanelViewCAD dv = (DrawPanelViewCAD) mDrawPanelView;
        Scr2Map s2m = dv.getMapHolder().getScr2Map();
        // If zoom-all is true, this gives false, so the current zoom is not kept. If it is false,
        // the current zoom is kept only when the screen-to-map transform is not using its
        // defaults.
        dv.setKeepCurrentZoom(blnZoomAllOnOpen ? !blnZoomAllOnOpen : !s2m.UsingDefaults());
        mIsSelPtsMode = false;
        // Every allow flag except mAllowTriangles is set to true; mAllowTriangles keeps its
        // default of false.
        mAllowLines = mAllowOpenPlines = mAllowClosedPlines = mAllowArcs = mAllowCircles = mAllowTexts = true;
        initMainAction();
        // The touch action is reset to NoAction after initMainAction has run.
        dv.setTouchAction(DrawPanelViewBase.TouchAction.NoAction, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TsPositionEvent objPosition) {
        super.onEventMainThread(objPosition);
        // The base class handles the event first; a null event causes no redraw.
        if (null == objPosition) {
            return;
        }
        if (DeviceType.TPS == AppContext.getInstance().getDeviceType() && null != mDrawPanelView) {
            mDrawPanelView.invalidate();
        }
    }

    @Override
    public final void computeSelectionBounds(BoundsInfo bnds) {
        // The bounds start empty, so an empty selection or any failure leaves empty Grid bounds.
        bnds.bounds.SetEmpty();
        bnds.boundsType = BoundsType.Grid;
        try {
            DrawPanelViewCAD dv = (DrawPanelViewCAD) mDrawPanelView;
            if (null != dv) {
                CadEntitySelection selSet = dv.getSelectedEntitySet();
                if (selSet.isEmpty())
                    bnds.bounds.SetEmpty();
                else {
                    // AddBegin and AddEnd wrap the accumulation of all entity limits, and one
                    // CalculationVars is reused for every entity.
                    bnds.bounds.AddBegin();
                    CalculationVars calculationVars = new CalculationVars();
                    for (BaseEntity ent : selSet) {
                        bnds.bounds.Add(ent.getLimits().compute(calculationVars));
                    }
                    bnds.bounds.AddEnd(true);
                }
            }
        } catch (Exception ignored) {
            // Any exception, including a failed cast of the panel, resets the bounds to empty.
            bnds.bounds.SetEmpty();
        }
    }
}
