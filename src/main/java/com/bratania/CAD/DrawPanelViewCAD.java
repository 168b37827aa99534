/*
 * A map view for the CAD screen that draws a cursor with a fingerprint handle and an action button
 * over the base map, turns taps into drawing steps, snaps and COGO selections, and stores the
 * points they yield. Touches enter through dispatchTouchEvent, which moves the cursor with
 * moveCursorTo (pixel to m_oCrossReal2D, then auto-pan at the border), and onCursorMove then asks
 * the activity's search thread for near points through prepareExchange. Results come back through
 * onSearchFinished and onNearPointsFound into m_oNearSensPoint. updateActionButton then derives
 * the button from m_eWork, m_eSelection, the snapped point and any COGO session, and
 * onActionButton carries out the shown action. A running CogoSession drives the view through
 * handleCogoRequest, and drawOverlay paints everything above the base map on each content pass.
 */
package com.bratania.CAD;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bratania.CAD.COGO.CogoCallback;
import com.bratania.CAD.COGO.CogoDrawUtility;
import com.bratania.CAD.COGO.CogoSession;
import com.bratania.CAD.COGO.CogoSessionEntity;
import com.bratania.CAD.COGO.CogoSessionPoint;
import com.bratania.FloatKeyboard.Coord3DListener;
import com.bratania.FloatKeyboard.CoordKeyboard;
import com.bratania.FloatKeyboard.NumberKeyboard;
import com.bratania.FloatKeyboard.TwoPointKeyboard;
import com.bratania.FloatMessage.ConfirmDialog;
import com.bratania.FloatMessage.MessageDialog;
import com.bratania.FloatMessage.OptionDialog;
import com.bratania.base.ActiveProjectDataSource;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.SettingsHolder;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ActionButtonId;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxbasenative.swig.Point3DNative;
import com.bratania.cubebasedefs.PointList;
import com.bratania.cubebasedefs.PointPair;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.Segment;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.bounds.BoundsItem;
import com.bratania.cubebasedefs.bounds.RectBounds;
import com.bratania.cubebasedefs.layer.LayerEntity.LayerType;
import com.bratania.cubebasedefs.layer.LayerPainter.PaintOptions;
import com.bratania.cubebasedefs.mapview.MapProjection;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CADEvents;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityHolder.EntityRef;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityIterator;
import com.bratania.cubeminicad.EntityList;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.MiniCADPainterSettings;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.PointPosition;
import com.bratania.cubeminicad.SnapExchange;
import com.bratania.cubeminicad.SnapType;
import com.bratania.cubeminicad.VertexIterator;
import com.bratania.custom.ButtonEx;
import com.bratania.layer.EntityDataType;
import com.bratania.layer.LayerConfigManager;
import com.bratania.layer.LayerFilter;
import com.bratania.layer.LayerInfo;
import com.bratania.layer.LayerSelector;
import com.bratania.layer.LayerSet;
import com.bratania.objpool.ObjectPool;
import com.bratania.objpool.PooledBlh;
import com.bratania.project.ProjectRefSystem;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.ProjectData;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.sql.PointGroupDao;
import com.bratania.project.data.sql.RawRecordDao;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxbasenative.swig.Scr2Map;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;
import com.bratania.stxrefsys.common.CoordConversionResult;
import com.bratania.stxrefsys.imp.GeoidSource;
import com.bratania.survey.DrawPanelView;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.MapManager;
import com.bratania.survey.MovePointerInfo;
import com.bratania.survey.SpeechHelper;
import com.bratania.survey.mainsurveyactivityclickers.TinClicker;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordPoint;

import geometry.ArcData;
import naming.NameUtils;

import java.util.Objects;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The constructor registers the view with the map manager's refresh listeners, so refresh runs for
 * every map redraw reason. Cursor moves, releases and finger downs arrive through onCursorMove,
 * onCursorRelease and onFingerDown. COGO sessions call back through handleCogoRequest.
 */
public class DrawPanelViewCAD extends DrawPanelView implements CursorEventListener, RasterFileSelectHandler,
        CADEvents.Listener, CogoCallback, MapManager.RefreshListener, ExchangeCallback {

    public static final int DEFAULT_VALUE = 0;



    //--------------------------------------------------
    // Protected constants
    //--------------------------------------------------

    protected static final int COLOR_FINGER_CIRCLE = 0xFFA0A040;
    protected static final int COLOR_FINGER_FILLER = 0xFFFFFF80;
    protected static final int COLOR_NEW_LINES = 0xFF00A000;
    protected static final int COLOR_PROJECTION_LINE = 0xFFFF00FF;
    protected static final int COLOR_MEASURE = 0xFFFF00FF;
    protected static final int COLOR_MEASURE_AREA = 0x60FF00FF;
    protected static final int COLOR_SENSIBLE_STROKE = 0xFF00FF00;
    protected static final int COLOR_SENSIBLE_FILL = 0x3000FF00;
    protected static final int COLOR_SELECTION = 0xFF00A000;
    protected static final int COLOR_LIN_NEAR_PT_LT = 0xC0FFFFFF;
    protected static final int COLOR_LIN_NEAR_PT_DK = 0xA0808080;
    /**
     * The constructor decodes each BTN_ drawable into a Bitmap and stores it on the cursor under
     * its FingerprintAction. In finger mode, dispatchTouchEvent requires that a bitmap exists for
     * the action currently selected on the cursor.
     */
    protected static final int BTN_INFO_DRAWABLE = R.drawable.cad_button_what;
    protected static final int BTN_SEL_OK_DRAWABLE = R.drawable.cad_button_ok;
    protected static final int BTN_SEL_ADD_DRAWABLE = R.drawable.cad_button_add_selection;
    protected static final int BTN_OBJ_ADD_DRAWABLE = R.drawable.cad_button_add_object;
    protected static final int BTN_SEL_DEL_DRAWABLE = R.drawable.cad_button_cancel;
    protected static final int BTN_OBJ_DEL_DRAWABLE = R.drawable.cad_button_remove;
    protected static final int BTN_CLOSE_COGO_DRAWABLE = R.drawable.cad_button_end;
    /**
     * drawAreaSelection draws this icon above the first corner of a window selection while the
     * second corner is being placed.
     */
    protected static final int SELECTION_AREA_ICON_DRAWABLE = R.drawable.cogo_selection_area_start;


    //--------------------------------------------------
    // Protected fields
    //--------------------------------------------------

    protected CADCursor mCADCursor = null;
    /**
     * autoPanAtBorder divides the milliseconds since the previous pan step by this value to scale
     * the step, so a 100 ms gap gives a factor of 0.5.
     */
    protected final float PAN_VELOCITY = 200; // Pixels/sec
    protected final boolean FLAG_USE_DRAW_PATH = false;
    /**
     * Computed during field initialisation from getDisplayRatio, which returns 0 when the context
     * is not a live ActivityNewCAD; every size below that is derived from it is then 0 as well.
     */
    protected final float DISPLAY_SCALE = getDisplayRatio();
    /**
     * Example: with DISPLAY_SCALE 2 the near point distance is 24 px, the sensible circle radius
     * is also 24, and the icon radius is (int)(24 * 0.9) = 21.
     */
    protected final int NEAR_POINT_DISTANCE = (int) (12 * DISPLAY_SCALE);
    protected final int SENSIBLE_CIRCLE_RADIUS = NEAR_POINT_DISTANCE;
    protected final int SENSIBLE_ICON_RADIUS = (int) (NEAR_POINT_DISTANCE * 0.9f);
    /**
     * The constructor sets this to the cursor's CROSS_MAIN_HALF_WIDTH. autoPanAtBorder clamps the
     * pixel overshoot past the border on each axis to this value before scaling it by elapsed
     * time, so one pan step never starts from more than this many pixels.
     */
    protected int BORDER_MAP_AUTO_PAN = 0;
    protected final float STROKE_HIGHLIGHT_LINE_WIDTH = 2 * DISPLAY_SCALE;
    protected final float MEASURE_LINE_WIDTH = 2 * DISPLAY_SCALE;
    /**
     * Dash and gap lengths for m_oLineEffect. At DISPLAY_SCALE 2 dashes and gaps are 10 px each;
     * the dashed projection lines and the window outline use it.
     */
    protected final float[] DASH_INTERVALS = new float[]{5 * DISPLAY_SCALE, 5 * DISPLAY_SCALE};
    // Snap and work
    protected final ArrayList<ReferencePoint> m_aoMultiSelArea = new ArrayList<>();
    /**
     * Entities picked for COGO or selection. onActionButton adds and removes them,
     * setEntitiesSelected replaces them, and drawOverlay highlights each one. updateActionButton
     * and updateMessageBar read its size to decide between confirm, add and remove.
     */
    protected final EntityCollection m_aoCogoEntities = new EntityCollection();
    /**
     * Project points picked as nodes, one by one or by window, while a session asks for points.
     * drawOverlay draws each with a point mark, and updateActionButton offers add or remove
     * depending on membership.
     */
    protected final CogoPointNodes m_aoCogoPointNodes = new CogoPointNodes();
    /**
     * Maps each snap type to its marker icon. The constructor fills it once, and drawNearPoint
     * reads it in icon mode. Snap types without an icon have no entry, and nothing is drawn for
     * them.
     */
    protected HashMap<SnapType, Drawable> m_mOSNAPDrawables = null;
    // No initialisers: the base constructor sets both (setActiveProjectDataSource) before this
    // class's field initialisers would run and clear them.
    protected ProjectDataSourceDB m_oProjectDB;
    protected CADProjectData m_oMiniCAD;
    /**
     * The marker style drawNearPoint uses for each sensible point: none, filled circles, or snap
     * icons. Any other value throws in drawNearPoint.
     */
    protected RtkFileSelectHandler m_eDrawNearPointType = RtkFileSelectHandler.eDrawIcons;
    /**
     * The action currently shown on the cursor button. updateActionButton changes it only when the
     * newly computed action differs, and onActionButton branches on it to decide what a tap does.
     */
    protected FingerprintAction m_eCurrFingerprintAction = FingerprintAction.eNoAction;
    /**
     * Whether the user is drawing, running a COGO command or idle. updateActionButton promotes
     * eNoWork to eDraw when an entity is open, restartWork sets eCogo, and resetWorkState returns
     * it to eNoWork.
     */
    protected WorkMode m_eWork = WorkMode.eNoWork;
    /**
     * The current selection step. handleCogoRequest and the window-selection steps in
     * onActionButton set it. It chooses the snap mask in prepareExchange, the button in
     * updateActionButton, the prompt in updateMessageBar and what drawOverlay highlights.
     */
    protected SelectionMode m_eSelection = SelectionMode.eNoSelection;
    protected PointerType m_ePointerType = PointerType.eCross;
    /**
     * Icon for the message bar while working. getMessageBarIcon replaces it during window
     * selection, and during one-by-one selection when it is 0.
     */
    protected int m_iMsgBarWorkIconResID = 0;
    /**
     * Entity type chosen by the last draw button, or -1 before any choice or after an unknown id.
     * The point buttons set type 1 and the TIN buttons set 7, and both get special handling in
     * onPointAcquired, updateActionButton and selectDrawEntity.
     */
    protected int m_iCurrentEntityType = -1;
    /**
     * Sum of the SnapType masks toggled by toggleSnap. prepareExchange passes it to the search
     * only in eNoSelection, eSelectPoint and eSelectOrAddPoint.
     */
    protected int m_iSnap = SnapType.eNone.getMask();
    /**
     * Time of the previous pan step in milliseconds, used to scale the next step in
     * autoPanAtBorder.
     */
    protected long m_iLastTimeRefresh = 0;
    /**
     * Height of the last acquired point. fillCurrentPosition uses it as the cursor's Z when new
     * point altitude is automatic and nothing is snapped.
     */
    protected double m_dLastAltitude = 0;
    protected boolean m_bCrossMoving = false;
    protected boolean m_bDarkBackGnd = false;
    /**
     * When false, prepareExchange sends an anchor radius of 0 to the search.
     */
    protected boolean m_bAnchor2NearPt = true;
    /**
     * When true, refresh moves the cursor pixel to follow m_oCrossReal2D. When false, the cursor
     * pixel stays put and the real point under it is recomputed instead.
     */
    protected boolean m_bCrossFollowReal = true;
    /**
     * The first refresh clears this and posts a single zoomToAll.
     */
    protected boolean m_bFirstRefresh = true;
    protected boolean m_bKeepCurrentZoom = false;
    /**
     * Set when the operating mode becomes eGeoRef. Together with type 1 outside COGO, it makes
     * updateActionButton offer eObjectAdd before any other rule is checked.
     */
    protected boolean m_bForceActionAddPoint = false;
    /**
     * Inner rectangle, in view pixels, that the cursor is kept inside. updateBorderRect computes
     * it from the view size and the cursor's borders, and clampCursorToBorder and autoPanAtBorder
     * test against it.
     */
    protected Rect m_oBorderRect = new Rect();
    /**
     * The sensible point the cursor snaps to, or null. getNearSensPointFromPreferredEntity makes a
     * fresh NewPointSource for each search result.
     */
    protected NewPointSource m_oNearSensPoint = null;
    /**
     * The sensible point last passed to updateNearPoint. updateNearSensPoint compares against it
     * so that the marker is not refreshed when the snapped point has not moved.
     */
    protected NewPointSource m_oOldNearSensPt = null;
    /**
     * The single request and result object for the near point search. prepareExchange fills the
     * request fields and returns it, and onNearPointsFound copies each result into it. It is null
     * only in edit mode.
     */
    protected final SnapExchange m_oExchange;
    /**
     * Scratch copy of the cursor pixel, taken in autoPanAtBorder before the map moves and read
     * back after the move.
     */
    protected PointF m_oCrossPixelBk;
    /**
     * The cursor position in real map coordinates. onSizeChanged and refresh convert it back to
     * pixels, so the cursor stays on the same ground point across resizes and zooms.
     */
    protected ReferencePoint m_oCrossReal2D;
    /**
     * Pixel of the snapped point, or (-1, -1) when there is none. The guide lines and the cursor
     * drawing in drawOverlay aim at it.
     */
    protected PointF m_oNearPointPixel;
    /**
     * The entity the user prefers for snapping. Search results on it win over closer points on
     * other entities.
     */
    protected EntityItem m_oPreferredEntity = null;
    protected Drawable m_oAreaSelStart;
    /**
     * One Paint shared by every drawing step. Each step sets its own colour, style and width, and
     * steps that add an alpha or a path effect restore it afterwards.
     */
    protected final Paint m_oPaint = new Paint();
    /**
     * View size as a rectangle from 0,0. drawNearPoint skips points outside it, and
     * updateBorderRect subtracts the cursor borders from it.
     */
    protected final Rect m_oBounds = new Rect();
    protected final DashPathEffect m_oLineEffect = new DashPathEffect(DASH_INTERVALS, 0);
    /**
     * The request being handled by handleCogoRequest. endCogoProcess checks it, so an eEndProcess
     * request does not send eCogoClose back to the session.
     */
    protected CogoRequest m_eCogoNewRequest = CogoRequest.eEndProcess;
    /**
     * The request handled most recently, copied from m_eCogoNewRequest at the end of
     * handleCogoRequest. eShowResult and eShowResultWithCancel make updateActionButton offer
     * eSelectionOK.
     */
    protected CogoRequest m_eCogoLastRequest = m_eCogoNewRequest;
    protected CogoDrawUtility m_oDrawUtility; // Must be initialized in drawOverlay
    /**
     * The running COGO command, or null. restartWork sets it and resetWorkState clears it.
     * handleCogoRequest ignores requests while it is null.
     */
    protected CogoSession m_oCogo = null;
    // Keeps the map scrolling while the cursor stays beyond the border
    private final Runnable m_oCallTestBordersByScrollingRealAgain = new Runnable() {
        @Override
        public void run() {
            // false scales the step by the time since the previous step, and true makes
            // autoPanAtBorder repost this runnable, replacing any pending copy.
            autoPanAtBorder(false, true);
        }
    };
    /**
     * Receives coordinates typed into the floating keyboards opened by onActionButton for a new
     * point.
     */
    protected final Coord3DListener m_oFloatKeyboardCoord3DCallBack = new Coord3DListener() {
        @Override
        public final void onCoordinate(Point3D oPt) {
            // Keyboard values are in display units, so roundedCopy converts each coordinate back
            // before onPointAcquired stores the point.
            final Point3D oConverted = roundedCopy(oPt);
            onPointAcquired(oConverted);
        }
    };
    /**
     * Runs after each start of an entity in selectDrawEntity.
     */
    protected final Runnable onClickDrawEntity_commmonRun = new Runnable() {
        @Override
        public final void run() {
            // The cursor is reset, then the near point and the action button are updated without
            // starting a new search.
            mCADCursor.reset();
            updateNearSensPoint(false);
        }
    };



    /**
     * Constructor
     */
    public DrawPanelViewCAD(Context context, AttributeSet attrs) {
        // In the layout editor none of the cursor, snap or map wiring is built. The final fields
        // are set to null so that each is still assigned exactly once.
        super(context, attrs);
        if (isInEditMode()) {
            m_oExchange = null;
            m_oCrossPixelBk = null;
            m_oCrossReal2D = null;
            m_oNearPointPixel = null;
            return;
        }
        // The exchange and point holders are created first. The refresh listener is registered so
        // that refresh runs on map updates.
        m_oExchange = new SnapExchange();
        m_oCrossPixelBk = new PointF();
        m_oCrossReal2D = new ReferencePoint();
        m_oNearPointPixel = new PointF();
        getMapManager().addRefreshListener(this);

        // The cursor must exist before BORDER_MAP_AUTO_PAN, the action bitmaps and
        // updateBorderRect, because all of them read it.
        mCADCursor = new CADCursor();
        mCADCursor.attach(this, getContext(), DISPLAY_SCALE);
        mCADCursor.m_eActionBtnSelected = FingerprintAction.eNoAction;
        BORDER_MAP_AUTO_PAN = mCADCursor.CROSS_MAIN_HALF_WIDTH;
        m_oAreaSelStart = ResourcesCompat.getDrawable(getResources(),
                SELECTION_AREA_ICON_DRAWABLE, null);
        // Several snap types share one icon: end point with delete vertex and move vertex, and
        // intersection with projected intersection. Types that reach the default case get no
        // entry.
        if (m_mOSNAPDrawables == null) { // lazy load
            m_mOSNAPDrawables = new HashMap<>(32);
            for (SnapType eSnap : SnapType.values()) {
                int resID = 0;
                switch (eSnap) {
                    case ePoint:
                        resID = R.drawable.near_node;
                        break;
                    case eEndPoint:
                    case eDeleteVertex:
                    case eMoveVertex:
                        resID = R.drawable.near_endpoint;
                        break;
                    case eMidPoint:
                        resID = R.drawable.near_midpoint;
                        break;
                    case eNearest:
                        resID = R.drawable.near_nearest;
                        break;
                    case eIntersection:
                    case eIntersProjected:
                        resID = R.drawable.near_intersection;
                        break;
                    case eCircleCenter:
                        resID = R.drawable.near_center;
                        break;
                    case eTangent:
                        resID = R.drawable.near_tangent;
                        break;
                    case ePerpendicular:
                        resID = R.drawable.near_perpendicular;
                        break;
                    case eProjection:
                        resID = R.drawable.near_extension;
                        break;
                    default:
                        break;
                }
                Drawable oDraw = null;
                if (resID != 0)
                    oDraw = ResourcesCompat.getDrawable(getResources(), resID, null);
                if (oDraw != null)
                    m_mOSNAPDrawables.put(eSnap, oDraw);
            }
        }
        // Bitmaps are decoded only when the cursor holds none. Actions without a drawable, such as
        // eNoAction, get no bitmap.
        if (mCADCursor.actionBitmapCount() == 0) { //lazy load
            for (FingerprintAction eBtn : FingerprintAction.values()) {
                int iDrawable = 0;
                switch (eBtn) {
                    case eInformation:
                        iDrawable = BTN_INFO_DRAWABLE;
                        break;
                    case eSelectionOK:
                        iDrawable = BTN_SEL_OK_DRAWABLE;
                        break;
                    case eSelectionAdd:
                        iDrawable = BTN_SEL_ADD_DRAWABLE;
                        break;
                    case eObjectAdd:
                        iDrawable = BTN_OBJ_ADD_DRAWABLE;
                        break;
                    case eSelectionRemove:
                        iDrawable = BTN_SEL_DEL_DRAWABLE;
                        break;
                    case eObjectDelete:
                        iDrawable = BTN_OBJ_DEL_DRAWABLE;
                        break;
                    case eCogoClose:
                        iDrawable = BTN_CLOSE_COGO_DRAWABLE;
                        break;
                    default:
                        break;
                }
                Bitmap oBmp = null;
                if (iDrawable != 0)
                    oBmp = BitmapFactory.decodeResource(getResources(), iDrawable);
                if (oBmp != null)
                    mCADCursor.putActionBitmap(eBtn, oBmp);
            }
        }
        // The border rect is built with the current, possibly empty, bounds. onSizeChanged builds
        // it again once the size is known.
        updateBorderRect();
        updatePreferredEntityButton();
    }



    /**
     * Save the new survey point in current project
     *
     * @param oDB          {@link DbConnection}
     * @param oUserPointWGS {@link RecordPoint}
     */
    public static void saveNewSurveyPoint(DbConnection oDB, RecordPoint oUserPointWGS) {
        // Steps in order: the point's local north, east and height, with the record's geoid
        // height, are converted to latitude, longitude and altitude. These are copied onto the
        // point. The point is then committed, given the next free name, inserted, and stored as a
        // raw record.
        final LayerPoint oPointTemp = oUserPointWGS.getLayerPoint();
        final double dHeightGeoida = oUserPointWGS.getGeoidHeight();
        final CoordConversionResult result = new CoordConversionResult();
        final PooledBlh oPostTempBlhOffset = ObjectPool.getInstance().obtainBlh();
        ProjectRefSystem.getInstance().localToBlh(oPointTemp.getNorth(), oPointTemp.getEast(),
                oPointTemp.getHeight(), dHeightGeoida, oPostTempBlhOffset, result);
        oPointTemp.setLat(oPostTempBlhOffset.getLat());
        oPointTemp.setLon(oPostTempBlhOffset.getLon());
        oPointTemp.setAlt(oPostTempBlhOffset.getAlt());
        // The pooled object is released only after its three values are copied; it must not be
        // read after release.
        oPostTempBlhOffset.release();
        oPointTemp.commit();
        // A null name from nextFreeName is set on the point as is, while the record receives an
        // empty string instead.
        final String sName = NameUtils.nextFreeName(oDB, oPointTemp.getName()); // Get auto name for current project
        oPointTemp.setName(sName);
        oUserPointWGS.m_strName = sName == null ? "" : sName; // get name for record
        //
        oUserPointWGS.Lng_m_nID = PointDataManager.getInstance()
                .insertPoint(null, oDB, oPointTemp, false, true);
        // The id of the raw record returned here is linked to the inserted point id through
        // PointGroupDao.addMember, with the constant 10 as its second argument.
        long lngPointID = RawRecordDao.insert("*manual*", false, true, oUserPointWGS); // Saving Occupied point as raw
        PointGroupDao.addMember(oDB, 10, oUserPointWGS.Lng_m_nID, lngPointID);
    }

    /**
     * Copy of a point with every coordinate converted back from display units
     *
     * @param oPoint current use point
     * @return new converted Point3D.
     */
    public static Point3D roundedCopy(Point3D oPoint) {
        // Each coordinate goes through UnitConverter.fromDisplayUnits. copyPoint does the reverse,
        // so a point shown in a keyboard through copyPoint comes back through this method.
        final Point3D oRet = new Point3D();
        double dOut;
        dOut = UnitConverter.fromDisplayUnits(oPoint.getX());
        oRet.setX(dOut);
        dOut = UnitConverter.fromDisplayUnits(oPoint.getY());
        oRet.setY(dOut);
        dOut = UnitConverter.fromDisplayUnits(oPoint.getZ());
        oRet.setZ(dOut);
        return oRet;
    }

    /**
     * Refresh the Map if Dirty
     *
     * @param oView current view
     */
    public static void refreshMap(DrawPanelViewCAD oView) {
        // Asks the map manager for a redraw with DirtyRefresh. refresh handles that reason by
        // clamping the cursor and, if it was already inside, moving the near point pixel.
        oView.mManager.requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
    }

    /**
     * Method that selects Entities based on Map coordinates and a LayerSet
     *
     * @param rb bounds to get entities on it.
     * @param ls LayerSet
     */
    public static void selectEntitiesInBounds(DrawPanelViewCAD oView, RectBounds rb, LayerSet ls) {

        //The set
        LayerFilter lf = ls.getFilter();

        // The layer filter selects in the map converter's frame, using the rectangle's min and max
        // corners, passed as both point pairs.
        lf.select(oView.mManager.getConverter(), new PointPair(rb.getMin(), rb.getMax()),
                new PointPair(rb.getMin(), rb.getMax()));

        //Select all the items
        int entitySize = lf.getCount();
        // Each filtered item is resolved to its entity through its id, which is narrowed to int.
        for (int count = 0; count < entitySize; count++) {
            EntityItem ei = lf.getEntity((int) lf.getItem(count).lng_entityId);
            // An entity is added only if it is not already selected, so calling this for several
            // layer sets adds no duplicates.
            if (!oView.m_aoCogoEntities.containsEntity(ei)) {
                oView.m_aoCogoEntities.addEntity(ei);
            }
        }
    }

    /**
     * Returns the view's active data source. getFallbackDataSource returns the same field. The TIN
     * dialog callbacks in selectDrawEntity reach the source through these two.
     */
    public static ActiveProjectDataSource getProjectDataSource(DrawPanelViewCAD oView) {
        return oView.m_oActiveProjectDataSource;
    }

    public static ActiveProjectDataSource getFallbackDataSource(DrawPanelViewCAD oView) {
        return oView.m_oActiveProjectDataSource;
    }


    /**
     * Walks all vertices and compares X, Y and Z with exact double equality, so 100.0 against
     * 100.0000001 does not count as a vertex. It returns at the first match.
     */
    public static boolean isVertexOfEntity(final CadEntity oEntity, Point3D oPt) {
        boolean bRet = false;
        VertexIterator itVx = new VertexIterator(oEntity, true);
        while (itVx.hasNext()) {
            EntityVertex oVx = itVx.next();
            Objects.requireNonNull(oVx);
            final Point3D oCurr = oVx.getPoint(false);
            if (oCurr.getX() == oPt.getX() && oCurr.getY() == oPt.getY() && oCurr.getZ() == oPt.getZ()) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Converts each coordinate to display units with UnitConverter.toDisplayUnits for filling
     * keyboards; roundedCopy converts it back.
     */
    public static Point3D copyPoint(final Point3D oPnt) {
        final Point3D oRet = new Point3D();
        double dOut;
        dOut = UnitConverter.toDisplayUnits(oPnt.getX());
        oRet.setX(dOut);
        dOut = UnitConverter.toDisplayUnits(oPnt.getY());
        oRet.setY(dOut);
        dOut = UnitConverter.toDisplayUnits(oPnt.getZ());
        oRet.setZ(dOut);
        return oRet;
    }

    /**
     * Starts drawing with the tool of the pressed view (see selectDrawEntity).
     */
    public final void beginAcquisition(int iViewId, Runnable onSuccess, Runnable onCancel, boolean bSkipTinDialog) {
        // Forwards to selectDrawEntity with the same arguments.
        selectDrawEntity(iViewId, onSuccess, onCancel, bSkipTinDialog);
    }

    /**
     * Select the entity type to draw from the pressed button.
     *
     * @param iViewId        id of the pressed view
     * @param onSuccess      run when the entity drawing starts
     * @param onCancel       run when the selection is cancelled
     * @param bSkipTinDialog true to start a TIN without asking
     */
    public final void selectDrawEntity(int iViewId, Runnable onSuccess, Runnable onCancel, boolean bSkipTinDialog) {
        // Only the rectangle-from-centre buttons keep mode 4, because they set no mode; every
        // other known button sets its own. Each tool answers to three ids: the button, its label
        // and its parent view. An unknown id sets type -1 and runs onCancel.
        int iMode = 4;
        switch (iViewId) {
            case R.id.btn_acq_arc3p:
            case R.id.btn_acq_arc3p_lbl:
            case R.id.btn_acq_arc3p_parent:
                m_iCurrentEntityType = 4;
                iMode = 0;
                break;
            case R.id.btn_acq_circle2p:
            case R.id.btn_acq_circle2p_lbl:
            case R.id.btn_acq_circle2p_parent:
                m_iCurrentEntityType = 3;
                iMode = 0;
                break;
            case R.id.btn_acq_circle3p:
            case R.id.btn_acq_circle3p_lbl:
            case R.id.btn_acq_circle3p_parent:
                m_iCurrentEntityType = 3;
                iMode = 1;
                break;
            case R.id.btn_acq_parcel:
            case R.id.btn_acq_parcel_lbl:
            case R.id.btn_acq_parcel_parent:
                m_iCurrentEntityType = 2;
                iMode = 1;
                break;
            case R.id.btn_acq_pline:
            case R.id.btn_acq_pline_lbl:
            case R.id.btn_acq_pline_parent:
                m_iCurrentEntityType = 2;
                iMode = 0;
                break;
            case R.id.btn_acq_point:
            case R.id.btn_acq_point_lbl:
            case R.id.btn_acq_point_parent:
                m_iCurrentEntityType = 1;
                iMode = 0;
                break;
            case R.id.btn_acq_rectable_centerplusmidpoints:
            case R.id.btn_acq_rectable_centerplusmidpoints_lbl:
            case R.id.btn_acq_rectable_centerplusmidpoints_parent:
                m_iCurrentEntityType = 2;
                break;
            case R.id.btn_acq_rectable_sideplus3rd:
            case R.id.btn_acq_rectable_sideplus3rd_lbl:
            case R.id.btn_acq_rectable_sideplus3rd_parent:
                m_iCurrentEntityType = 2;
                iMode = 3;
                break;
            case R.id.btn_acq_square2p:
            case R.id.btn_acq_square2p_lbl:
            case R.id.btn_acq_square2p_parent:
                m_iCurrentEntityType = 2;
                iMode = 2;
                break;
            case R.id.btn_acq_tin:
            case R.id.btn_acq_tin_lbl:
            case R.id.btn_acq_tin_parent:
                m_iCurrentEntityType = 7;
                iMode = 0;
                break;
            case R.id.btn_acq_triangle:
            case R.id.btn_acq_triangle_lbl:
            case R.id.btn_acq_triangle_parent:
                m_iCurrentEntityType = 6;
                iMode = 0;
                break;
            default:
                m_iCurrentEntityType = -1;
                onCancel.run();
                return;
        }
        // Any type other than 7, the TIN buttons' type, starts at once. Type 7 goes through the
        // TIN confirmation unless bSkipTinDialog is set.
        if (m_iCurrentEntityType != 7) {
            final ProjectDataSourceDB oDB = m_oActiveProjectDataSource.getProjectDB();
            if (oDB != null) {
                // If the open entity has type 7, it is ended before the new entity starts. A
                // missing or cleared reference counts as type -1 and leaves things as they are.
                final EntityRef oRef = oDB.getCurrentEntityRef();
                if (oRef != null) {
                    final Reference<CadEntity> oEntity = oRef.entity;
                    final int iType = (oEntity != null && oEntity.get() != null) ? oRef.entity.get().getType() : -1;
                    // A TIN in progress is closed before another entity starts
                    if (iType == 7)
                        oDB.endCurrentEntity();
                }
            }
            // Order: the entity is started, then the cursor is reset and the near point and action
            // button are updated against it, and onSuccess runs last.
            m_oActiveProjectDataSource.startEntity(m_iCurrentEntityType, iMode);
            onClickDrawEntity_commmonRun.run();
            onSuccess.run();
        } else if (!bSkipTinDialog) {
            // Without a live activity or a project DB, neither callback runs and no TIN is
            // started.
            final ActivityNewCAD oActivity = getActivityNewCAD();
            final ProjectDataSourceDB oDB = m_oActiveProjectDataSource.getProjectDB();
            if (oActivity != null && oDB != null) {
                final int iTinMode = iMode;
                // Confirming starts the TIN with the saved mode. Refusing switches to type 1 with
                // mode 0, starts that entity, and reports onCancel.
                TinClicker.confirmTinDraw(oActivity, oDB, new Runnable() {
                    @Override
                    public final void run() {
                        getProjectDataSource(DrawPanelViewCAD.this).startEntity(m_iCurrentEntityType, iTinMode);
                        onClickDrawEntity_commmonRun.run();
                        onSuccess.run();
                    }
                }, new Runnable() {
                    @Override
                    public final void run() {
                        // The fallback type is written to the field before startEntity, so later
                        // checks on type 1, such as in onPointAcquired, see the point type.
                        m_iCurrentEntityType = 1;
                        getFallbackDataSource(DrawPanelViewCAD.this).startEntity(m_iCurrentEntityType, 0);
                        onClickDrawEntity_commmonRun.run();
                        onCancel.run();
                    }
                });
            }
        } else {
            // With the dialog skipped the TIN is started at once; then the cursor is reset and
            // onSuccess runs.
            m_oActiveProjectDataSource.startEntity(m_iCurrentEntityType, iMode);
            onClickDrawEntity_commmonRun.run();
            onSuccess.run();
        }
    }

    /**
     * Toggle one snap mode; eNone clears all of them.
     */
    public final void toggleSnap(SnapType eSnap) {
        // Masks are added or subtracted rather than ORed, based on isSetIn. Example: if m_iSnap is
        // 1 and a mask of 4 is reported unset, the sum is 5; a second toggle subtracts it back to
        // 1. eNone clears everything to 0.
        if (eSnap != SnapType.eNone) {
            if (eSnap.isSetIn(m_iSnap))
                m_iSnap -= eSnap.getMask();
            else
                m_iSnap = eSnap.getMask() + m_iSnap;
        } else
            m_iSnap = 0;
        // A forced update drops the current snap and starts a new search, because the mask changes
        // what the search may return.
        updateNearSensPoint(true);
    }

    //-------------------------------------------------------------------------------------------
    // Public override methods
    //-------------------------------------------------------------------------------------------

    /**
     * Draw the CAD over the map
     *
     * @param canvas  Canvas of comp.
     * @param options paint options.
     */
    @Override
    public final void drawContent(Canvas canvas, PaintOptions options) {
        // The base map is drawn first and the overlay on top. An exception in the overlay is
        // printed, and the base content stays drawn.
        super.drawContent(canvas, options);
        try {
            drawOverlay(canvas, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void fillMovePointerInfo(MovePointerInfo oInfo) {
        // Reports no movement pointer, so only the CAD cursor handles movement.
        oInfo.bMovementPointer = false;
    }

    @Override
    public final void onCursorMove(int iX, int iY) {
        // The cursor moves with border handling, then a new near point search is requested for the
        // new position.
        moveCursorTo(iX, iY, true);
        refreshNearPoints();
    }

    @Override
    public final void onCursorRelease(int iX, int iY) {
        // Only the drag flag is cleared; the cursor stays where the last move put it.
        m_bCrossMoving = false;
    }

    @Override
    public final void onFingerDown(int iX, int iY) {
        // If the bubble manager shows a help bubble for the fingerprint, the touch ends there and
        // the cursor does not move. Otherwise the menu closes, the map redraws and the cursor
        // jumps to the touch position.
        ActivityNewCAD oActivity = getActivityNewCAD();
        if (oActivity == null)
            return;
        boolean bStop = oActivity.mBubbleManager.showBubble(R.id.minicad_fingerprint, getAbsoluteFingerPrintBounds());
        if (!bStop) {
            oActivity.setMenuOpen(false);
            oActivity.invalidateMap();
            moveCursorTo(iX, iY, true);
        }
    }

    /**
     * Takes the near points found by the search and updates the sensible point.
     *
     * @param oExchange search result
     */
    public final void onNearPointsFound(SnapExchange oExchange) {
        // Throws when called off the main thread; onSearchFinished posts the call to the main
        // thread when needed.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("this method must be called on Main Thread!");
        // The result is copied into the view's own exchange. The snapped point is then chosen from
        // it, with the preferred entity taken into account.
        m_oExchange.copyFrom(false, oExchange);
        final NewPointSource oNear = getNearSensPointFromPreferredEntity();
        m_oNearSensPoint = oNear;
        // A found point with a NaN distance throws instead of being used.
        if (oNear != null && Double.isNaN(oNear.getDistance()))
            throw new RuntimeException("Sensible Point found but with invalid Distance!");
        if (m_oNearSensPoint != null) {
            // The pixel is computed with the current converter so that the guide lines and the
            // cursor point at the new snap at once.
            final MapProjection oConversor = mManager.getConverter();
            final Point3D oDrawPoint = m_oNearSensPoint.getPoint();
            final PointF oPtPixel = new PointF();
            oConversor.realToPixel(oPtPixel, oDrawPoint);
            m_oNearPointPixel = oPtPixel;
        } else
            m_oNearPointPixel.set(-1, -1);
        // false keeps this update from requesting another search, which would call back here
        // again.
        updateNearSensPoint(false);
    }

    @Override
    public final void onActionButton(ActionButtonId eAction) {
        //I'm selecting vertices or add nodes to multi selection (Possible COGO working).
        switch (m_eSelection) {
            // First tap of a window selection. The corner is the snapped 2D point if there is one,
            // otherwise a copy of the cursor's real position; the next tap closes the window.
            case eMultiSelAreaStart:
                m_aoMultiSelArea.clear();
                if (m_oNearSensPoint != null)
                    m_aoMultiSelArea.add(m_oNearSensPoint.getPoint2D());
                else {
                    ReferencePoint oPt = new ReferencePoint(m_oCrossReal2D);
                    m_aoMultiSelArea.add(oPt);
                }
                m_eSelection = SelectionMode.eMultiSelAreaEnd;
                break;
            case eMultiSelAreaEnd: {
                boolean bLefToRight = false;
                // Exactly one corner must be stored by eMultiSelAreaStart; any other count throws.
                if (m_aoMultiSelArea.size() != 1)
                    throw new RuntimeException("The CogoData must have one value saved!");
                // The second corner is the current position, which is the snapped point when there
                // is one.
                ReferencePoint oPt = new ReferencePoint(getCurrPos());
                m_aoMultiSelArea.add(oPt);
                if (m_aoMultiSelArea.size() == 2) {
                    final ReferencePoint oPtStart = m_aoMultiSelArea.get(0);
                    final ReferencePoint oPtEnd = m_aoMultiSelArea.get(1);
                    // bLefToRight is set when the first corner lies to the right of the second.
                    // Entities that only intersect the rectangle are then accepted too; otherwise
                    // only entities wholly inside it are taken.
                    if (oPtStart.getX() > oPtEnd.getX())
                        bLefToRight = true;
                    RectBounds rcArea = new RectBounds(oPtStart, oPtEnd);
                    // A point-based COGO session collects the project points inside the rectangle
                    // that it accepts as point nodes, then moves to eSelectPointNodes. The break
                    // leaves the selection switch, so the entity search and eMultiSelEach are
                    // skipped.
                    if (m_oCogo instanceof CogoSessionPoint) {
                        final PointDataManager oPDMan = PointDataManager.getInstance();
                        final ProjectData projectData = oPDMan.getProjectData();
                        final String ownerName = "cogoMultiSelAreaEnd";
                        // The point list is locked for reading under an owner name and unlocked in
                        // finally, even if iteration throws.
                        final Iterator<LayerPoint> it = projectData.lockPointsForReading(ownerName);
                        try {
                            while (it.hasNext()) {
                                LayerPoint oLPoint = it.next();
                                PointPosition oPtPos = new PointPosition(oLPoint);
                                if (!m_oCogo.acceptsPoint(oPtPos))
                                    continue;
                                Point2DNative oPt2D = oLPoint.getPoint2D();
                                if (rcArea.contains(oPt2D.getX(), oPt2D.getY())) {
                                    if (!m_aoCogoPointNodes.contains(oLPoint))
                                        m_aoCogoPointNodes.add(oLPoint);
                                }
                            }
                        } finally {
                            projectData.UnlockForReading(ownerName);
                        }
                        m_eSelection = SelectionMode.eSelectPointNodes;
                        break;
                    }
                    // Selection mode
                    for (LayerInfo li : LayerConfigManager.get(LayerSelector.Global).getLayers()) {
                        // DWG layers of the global configuration and of the current project are
                        // searched through their layer filters first; the project's CAD entity
                        // list follows.
                        if (li.nDataType == EntityDataType.ldtDWG) {
                            LayerSet lsGlb = LayerConfigManager.get(LayerSelector.Global).getLayerSet(li.mLayerPath);
                            selectEntitiesInBounds(DrawPanelViewCAD.this, rcArea, lsGlb);
                        }
                    }
                    for (LayerInfo li : LayerConfigManager.get(LayerSelector.ForCurrProject).getLayers()) {
                        if (li.nDataType == EntityDataType.ldtDWG) {
                            LayerSet lsPrj = LayerConfigManager.get(LayerSelector.ForCurrProject).getLayerSet(li.mLayerPath);
                            selectEntitiesInBounds(DrawPanelViewCAD.this, rcArea, lsPrj);
                        }
                    }
                    // Get Entities
                    EntityList oEntities = m_oMiniCAD.getEntityList();
                    // Already selected CAD entities are skipped, and during COGO each candidate
                    // must also be accepted by the session. Exceptions are printed, and the read
                    // lock is released in finally.
                    if (oEntities != null) {
                        final String ownerName = "cogoMultiSelAreaEnd";
                        try {
                            oEntities.lockForReading(ownerName);
                            EntityIterator<CadEntity> itEnt = oEntities.entities(true);
                            while (itEnt.hasNext()) {
                                EntityItem ei = itEnt.next();
                                if (m_aoCogoEntities.containsEntity(ei))
                                    continue;
                                // Example: an entity whose bounds cross the rectangle edge is
                                // skipped when the second corner is to the right of the first, and
                                // added when it is to the left.
                                Bounds ebb = ei.getBounds();
                                if (!rcArea.containsBounds(ebb)) {
                                    if (!bLefToRight) continue;
                                    if (!rcArea.intersects(ebb)) continue;
                                }
                                if (m_eWork == WorkMode.eCogo) {
                                    if (m_oCogo != null) {
                                        if (!m_oCogo.acceptsEntity(ei))
                                            continue;
                                    }
                                }
                                m_aoCogoEntities.addEntity(ei);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            oEntities.unlockForReading(ownerName);
                        }
                    }
                }
                // After a window, selection continues one entity at a time.
                m_eSelection = SelectionMode.eMultiSelEach;
                break;
            }
            // One-by-one step. A tap on a snapped entity adds or removes it, following the action
            // shown on the button. A tap with nothing snapped forwards the button to the session
            // during COGO, or ends selection otherwise.
            case eMultiSelEach:
                if (m_oNearSensPoint != null) {
                    EntityItem ei = m_oNearSensPoint.getEntity();
                    if (ei != null) {
                        if (m_aoCogoEntities.containsEntity(ei)) {
                            if (m_eCurrFingerprintAction == FingerprintAction.eSelectionRemove)
                                m_aoCogoEntities.removeEntity(ei);
                        } else {
                            if (m_eCurrFingerprintAction == FingerprintAction.eSelectionAdd)
                                m_aoCogoEntities.addEntity(ei);
                        }
                    }
                } else if (m_eWork == WorkMode.eCogo)
                    sendCogoAction();
                else
                    m_eSelection = SelectionMode.eNoSelection;
                break;
            // Same rules for point nodes. Any other action on a snapped node goes to the session
            // as the matching COGO action.
            case eSelectPointNodes:
                if (m_oNearSensPoint != null) {
                    LayerPoint oLPoint = m_oNearSensPoint.getPosition().getLayerPoint(false);
                    if (oLPoint != null) {
                        switch (m_eCurrFingerprintAction) {
                            case eSelectionAdd:
                                if (!m_aoCogoPointNodes.contains(oLPoint))
                                    m_aoCogoPointNodes.add(oLPoint);
                                break;
                            case eSelectionRemove:
                                m_aoCogoPointNodes.remove(oLPoint);
                                break;
                            default:
                                if (m_oCogo != null)
                                    m_oCogo.doAction(m_eCurrFingerprintAction.toCogoAction());
                        }
                    }
                } else if (m_eWork == WorkMode.eCogo)
                    sendCogoAction();
                else
                    m_eSelection = SelectionMode.eNoSelection;
                break;
            default:
                // Single-pick modes replace the whole selection with the snapped entity or point
                // node before the work mode is handled below.
                if (m_eSelection == SelectionMode.eSelectEntity) {
                    if (m_oNearSensPoint != null) {
                        EntityItem ei = m_oNearSensPoint.getEntity();
                        if (ei != null) {
                            m_aoCogoEntities.clear();
                            m_aoCogoEntities.addEntity(ei);
                        }
                    }
                } else if (m_eSelection == SelectionMode.eSelectPointNode) {
                    if (m_oNearSensPoint != null) {
                        LayerPoint oLPoint = m_oNearSensPoint.getPosition().getLayerPoint(false);
                        if (oLPoint != null) {
                            m_aoCogoPointNodes.clear();
                            m_aoCogoPointNodes.add(oLPoint);
                        }
                    }
                }
                // During COGO the button goes to the session. While drawing or idle, the tap adds
                // a point or acts on the snapped one.
                switch (m_eWork) {
                    case eCogo:
                        sendCogoAction();
                        break;
                    case eDraw:
                    case eNoWork: {
                        ActivityNewCAD oActivity = getActivityNewCAD();
                        if (oActivity == null)
                            break;
                        // A help bubble over the action button stops the tap before anything
                        // changes.
                        boolean bStop = oActivity.mBubbleManager.showBubble(R.id.minicad_action_button,
                                getAbsoluteActionButtonBounds());
                        if (bStop)
                            break;
                        m_ePointerType = PointerType.eCross;
                        oActivity.setMenuOpen(false);

                        // Adding a point: with automatic altitude outside Geo-Ref, the user first
                        // edits the coordinates in a keyboard, and the answer reaches
                        // onPointAcquired through m_oFloatKeyboardCoord3DCallBack. Otherwise the
                        // current position is stored at once.
                        if (m_eCurrFingerprintAction == FingerprintAction.eObjectAdd) {

                            final Point3D oPtCurr = getCurrPos();
                            // The keyboard shows display units, so the current position is
                            // converted with copyPoint first.
                            final Point3D oPtRound = copyPoint(oPtCurr);

                            if (ActivityNewCAD.s_bNewPointAltitudeAuto
                                    && m_eOperatingMode != DrawPanelViewBase.OperatingMode.eGeoRef) {
                                // Type, vertex count and last vertex of the open entity. The type
                                // stays LayerType.etInvalid.value() and the count stays 0 when no
                                // entity is open.
                                int iEntType = LayerType.etInvalid.value();
                                EntityRef er = null;
                                CadEntity ce = null;
                                int nVert = 0;
                                EntityVertex oVertLast = null;
                                /*
                                 * Get the last vertex of the entity being drawn
                                 */
                                if (m_oMiniCAD != null) {
                                    er = m_oMiniCAD.getCurrentEntityRef();
                                    if (er != null) {
                                        ce = er.getEntity();
                                        if (ce != null) {
                                            iEntType = ce.getType();
                                            nVert = ce.getVertexCount();
                                            oVertLast = ce.getLastVertex();
                                        }
                                    }
                                }
                                // AppConfig option 6 or advanced mode allows entering the new
                                // point relative to the last vertex.
                                final boolean bTwoPointsAllowed = AppConfig.isOptionSet(6) || AppConfig.isAdvancedMode();

                                // Two-point input requires draw work, an entity type other than
                                // -1, at least one vertex, and a last vertex.
                                if (bTwoPointsAllowed && m_eWork == WorkMode.eDraw &&
                                        iEntType != -1 && nVert >= 1 &&
                                        oVertLast != null) {
                                    /*
                                     * Input with Two Points... First, last Vertex Entity.
                                     */
                                    final Point3D oPtLastRound = copyPoint(oVertLast.getPosition());
                                    Context ctx = getContext();
                                    TwoPointKeyboard oInput = new TwoPointKeyboard(ctx, m_oFloatKeyboardCoord3DCallBack);
                                    oInput.setPoints(oPtLastRound, oPtRound);

                                    // The input mode depends on whether the keyboard shows its
                                    // layer button: 2 without it and 9 with it.
                                    final View btnLayer = oInput.getLayerButton();
                                    final boolean bLayerVisible = btnLayer.getVisibility() == View.VISIBLE;

                                    if (!bLayerVisible)
                                        oInput.setInputMode(2);
                                    else
                                        oInput.setInputMode(9);
                                    oInput.setTitleRes(R.string.title_minicad_new_point_coordinate);
                                    oInput.show();

                                } else {
                                    // A single-coordinate keyboard prefilled with the current
                                    // position. Its number keyboard carries the title and is the
                                    // one shown.
                                    final Context ctx = getContext();
                                    final CoordKeyboard oKeyBrd = (CoordKeyboard) new CoordKeyboard(ctx,
                                            m_oFloatKeyboardCoord3DCallBack).build();
                                    oKeyBrd.setCoordinate(oPtRound);

                                    final NumberKeyboard oNumberKeyboard = oKeyBrd.setInputMode(2);
                                    oNumberKeyboard.setTitleRes(R.string.title_minicad_new_point_coordinate);
                                    oNumberKeyboard.show();
                                }
                            } else
                                onPointAcquired(oPtCurr);
                            break;
                        }
                        // For the other actions, the current position, with altitude rules
                        // applied, and a survey record built from the snapped point's position are
                        // prepared.
                        final Point3D oPossibleNear = fillCurrentPosition(new Point3D());
                        final RecordPoint oPossibleRec = toSurveyRecord(m_oNearSensPoint.getPosition());
                        switch (m_eCurrFingerprintAction) {
                            // eSelectionOK adds the record to the open entity, then checks whether
                            // this point closes it.
                            case eSelectionOK:
                                // When measure and near We need to mark as occupied point
                                m_oProjectDB.addPoint(oPossibleRec);
                                // Verify if entity is close to finish
                                checkEntityCompleted(oPossibleNear);
                                break;
                            // eObjectDelete removes the last vertex of the open entity, if it has
                            // one.
                            case eObjectDelete: {
                                EntityVertex oLastVert = getLastOpenEntityVertex();
                                if (null != oLastVert) {
                                    CadEntity oEntity = oLastVert.getEntity();
                                    oEntity.removeVertex(oLastVert);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
        }
        //Common actions
        updateActionButton();
        // After every tap, the button and then the message bar are recomputed, because each branch
        // above may change selection, work or the selected collections.
        updateMessageBar();
    }

    /**
     * Called when the size of the view changes
     *
     * @param iX    new width
     * @param iY    new height
     * @param iOldX old width
     * @param iOldY old height
     */
    @Override
    public final void onSizeChanged(int iX, int iY, int iOldX, int iOldY) {
        // The base view handles the size first. Nothing else runs in the layout editor.
        super.onSizeChanged(iX, iY, iOldX, iOldY);
        if (isInEditMode())
            return;
        // Bounds are stored before updateBorderRect reads them.
        m_oBounds.set(0, 0, iX, iY);
        // On first layout (old size 0 by 0) the cursor goes to the centre, for example (540, 960)
        // for 1080 by 1920. On later changes it is put back on its real point.
        if (iOldX <= 0 && iOldY <= 0)
            mCADCursor.setCursorPos(iX * 0.5f, iY * 0.5f);
        else {
            MapScreenConvert oManager = mManager.getConverter();
            PointF oTemp = new PointF();
            oManager.realToPixel(oTemp, m_oCrossReal2D);
            mCADCursor.setCursorFromPixel(oTemp);
        }
        // The border follows the new size, then the cursor is pulled inside it.
        updateBorderRect();
        clampCursorToBorder();
    }

    /**
     * Called when the owner is about to be deleted
     *
     * @throws Throwable on Error
     */
    @Override
    public final void finalize() throws Throwable {
        // Releases the cursor's resources and drops the snap icons; exceptions are printed.
        super.finalize();
        try {
            if (mCADCursor != null)
                mCADCursor.release();
            if (m_mOSNAPDrawables != null) {
                m_mOSNAPDrawables.clear();
                m_mOSNAPDrawables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notify to refresh the map
     */
    @Override
    public final void refresh(Scr2MapRefreshReason reason) {
        // Ties the cursor pixel and its real point together on each map redraw, then notifies the
        // activity.
        final MapScreenConvert oManager = mManager.getConverter();
        // If the real cursor point is not yet valid, it is taken from the cursor pixel before
        // anything reads it.
        if (!m_oCrossReal2D.isValid2D()) {
            final PointF oCursor = mCADCursor.getCursorPos();
            oManager.pixelToReal(oCursor.x, oCursor.y, m_oCrossReal2D);
        }
        // When following, periodic refreshes pan the map if the cursor sits beyond the border.
        // Dirty refreshes clamp the cursor and, if it was already inside, move the near point
        // pixel into the new map frame.
        if (m_bCrossFollowReal) {
            PointF oTemp = new PointF();
            oManager.realToPixel(oTemp, m_oCrossReal2D);
            mCADCursor.setCursorFromPixel(oTemp);
            switch (reason) {
                case PeriodicRefresh:
                    autoPanAtBorder(true, false);
                    break;
                case DirtyRefresh:
                    if (!clampCursorToBorder() && m_oNearSensPoint != null) {
                        final Point3D oTempReal = m_oNearSensPoint.getPoint();
                        final PointF oTempPix = new PointF();
                        oManager.realToPixel(oTempPix, oTempReal);
                        m_oNearPointPixel = oTempPix;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // When not following, the cursor pixel stays and the real point under it changes, so
            // the snap is recomputed.
            final PointF oCursor = mCADCursor.getCursorPos();
            oManager.pixelToReal(oCursor.x, oCursor.y, m_oCrossReal2D);
            updateNearSensPoint(false);
        }
        //Always Parent calls forward line
        super.refresh(reason);
        // The first refresh posts zoomToAll, so it runs after this refresh returns.
        if (m_bFirstRefresh) {
            m_bFirstRefresh = false;
            post(new Runnable() {
                @Override
                public void run() {
                    zoomToAll();
                }
            });
        }
        ActivityNewCAD activity = getActivityNewCAD();
        if (activity != null) {
            // Any non-periodic refresh marks the map as updated and cancels the running near point
            // search under the activity's lock, because that search was prepared for the previous
            // view. Periodic refreshes only report onMapRefreshed.
            if (reason != Scr2MapRefreshReason.PeriodicRefresh) {
                //
                activity.m_bMapUpdated = true;
                synchronized (activity) {
                    if (activity.m_oSearchNearPointsThread != null) {
                        activity.m_oSearchNearPointsThread.cancel();
                        activity.m_oSearchNearPointsThread = null;
                    }
                }
                activity.onMapUpdated();
            }
            activity.onMapRefreshed();
        }
    }

    /**
     * Handles cursor drags and taps on the action button
     *
     * @param oEvent event supplied.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent oEvent) {
        // Coordinates are truncated to ints. Only gestures that start on the cursor are consumed;
        // all others go on to the base view.
        final int iX = (int) oEvent.getX();
        final int iY = (int) oEvent.getY();
        switch (oEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //If the cross is dragged..
                m_bCrossMoving = mCADCursor.startCrossDrag(iX, iY);
                // startCrossDrag decides whether the touch grabs the cursor. dragTo returns the
                // cursor position that the finger maps to, which is then used instead of the raw
                // touch.
                if (m_bCrossMoving) {
                    final Point oPos = mCADCursor.dragTo(iX, iY);
                    onFingerDown(oPos.x, oPos.y);
                    return true;
                }
                // In finger mode with a button shown, a bitmap must exist for the selected action,
                // or requireNonNull throws. A touch on the button runs onActionButton, and the
                // event still goes on to the base view.
                if (mCADCursor.isFingerMode() && m_eCurrFingerprintAction != FingerprintAction.eNoAction) {
                    final ActionButtonId eToCheck = mCADCursor.m_eActionBtnSelected;
                    synchronized (mCADCursor.m_mFingerActionBitmaps) {
                        Objects.requireNonNull(mCADCursor.m_mFingerActionBitmaps.get(eToCheck));
                    }
                    if (mCADCursor.hitsAction(iX, iY))
                        onActionButton(mCADCursor.m_eActionBtnSelected);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_bCrossMoving) {
                    final Point oPos = mCADCursor.dragTo(iX, iY);
                    onCursorMove(oPos.x, oPos.y);
                    return true;
                }
                break;
            // On release, the cursor moves to the final position and the drag ends.
            case MotionEvent.ACTION_UP:
                if (m_bCrossMoving) {
                    mCADCursor.dragTo(iX, iY);
                    m_bCrossMoving = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(oEvent);
    }


    //-------------------------------------------------------------------------------------------
    // Public aux methods
    //-------------------------------------------------------------------------------------------

    @Override
    public final void setActiveProjectDataSource(ActiveProjectDataSource oActivePrjDS) {
        // The base class keeps the data source. The project DB and MiniCAD are cached here for the
        // many methods that read them.
        super.setActiveProjectDataSource(oActivePrjDS);
        m_oProjectDB = oActivePrjDS.getProjectDB();
        m_oMiniCAD = oActivePrjDS.getMiniCAD();
    }

    /**
     * Call this method when you want to get a guarantee that the cursor is inside the border
     *
     * @return TRUE if cursor was out of border and has been fixed.
     */
    public final boolean clampCursorToBorder() {
        // Works on a copy of the cursor pixel. A pixel of exactly (0, 0) is treated as unset and
        // replaced by the pixel of the real cursor point.
        final MapScreenConvert oConversor = mManager.getConverter();
        PointF oTemp = new PointF();
        oTemp.set(mCADCursor.getCursorPos());
        if (oTemp.x == 0 && oTemp.y == 0) {
            oTemp = new PointF();
            oConversor.realToPixel(oTemp, m_oCrossReal2D);
        }
        //If the fingerPrint crosses any of the rc limits, move the cross inside the new rc.
        boolean bContinue = false;
        //Is inside the border
        if (oTemp.x < m_oBorderRect.left) {
            oTemp.x = m_oBorderRect.left;
            bContinue = true;
        }
        if (oTemp.y < m_oBorderRect.top) {
            oTemp.y = m_oBorderRect.top;
            bContinue = true;
        }
        if (oTemp.x > m_oBorderRect.right) {
            oTemp.x = m_oBorderRect.right;
            bContinue = true;
        }
        if (oTemp.y > m_oBorderRect.bottom) {
            oTemp.y = m_oBorderRect.bottom;
            bContinue = true;
        }
        // Example: with a border left of 40 and the cursor at (5, 300), the result is (40, 300).
        // The cursor, its real point and the snap are updated and true is returned. A cursor
        // already inside changes nothing and returns false.
        if (bContinue) {
            mCADCursor.setCursorFromPixel(oTemp);
            oConversor.pixelToReal(oTemp.x, oTemp.y, m_oCrossReal2D);
            updateNearSensPoint(false);
        }
        return bContinue;
    }

    /**
     * Automatic pan with CAD cursor.
     *
     * @param bResetLastRefresh        true for reset last refresh, if false wait a period of time to
     *                                 move map.
     * @param bMovePointerWithSnapPosI if movement using the near position for move pointer...
     */
    public final void autoPanAtBorder(boolean bResetLastRefresh, boolean bMovePointerWithSnapPosI) {
        // On each axis, the overshoot past the border is clamped to BORDER_MAP_AUTO_PAN and given
        // a direction. A cursor inside the border on both axes does nothing.
        final MapScreenConvert oManager = mManager.getConverter();
        float fPixelsX = 0, fPixelsY = 0;
        final PointF oCursorPixelK = mCADCursor.getCursorPos();
        int iDirX = 0, iDirY = 0;
        if (oCursorPixelK.x < m_oBorderRect.left) {
            fPixelsX = Math.max(-BORDER_MAP_AUTO_PAN, oCursorPixelK.x - m_oBorderRect.left);
            iDirX = -1;
        }
        if (oCursorPixelK.y < m_oBorderRect.top) {
            fPixelsY = Math.max(-BORDER_MAP_AUTO_PAN, oCursorPixelK.y - m_oBorderRect.top);
            iDirY = -1;
        }
        //
        if (oCursorPixelK.x > m_oBorderRect.right) {
            fPixelsX = Math.min(BORDER_MAP_AUTO_PAN, oCursorPixelK.x - m_oBorderRect.right);
            iDirX = 1;
        }
        if (oCursorPixelK.y > m_oBorderRect.bottom) {
            fPixelsY = Math.min(BORDER_MAP_AUTO_PAN, oCursorPixelK.y - m_oBorderRect.bottom);
            iDirY = 1;
        }
        if (iDirX != 0 || iDirY != 0) {
            // Example: the cursor is 30 px left of the border, the cap is 20, and 100 ms have
            // passed. The overshoot becomes -20 and the factor 100 / 200 = 0.5, giving a step of
            // -10. Adding the direction -1 gives -11, which is negated, so the map moves by 11 px.
            // After a reset, 10 ms give a factor of 0.05 and a step of 2.
            long iCurrentTime = System.currentTimeMillis();
            if (bResetLastRefresh)
                //Must always refresh a bit, in order to exit the loop.
                m_iLastTimeRefresh = iCurrentTime - 10;
            float fModulus = (iCurrentTime - m_iLastTimeRefresh) / PAN_VELOCITY;
            m_iLastTimeRefresh = iCurrentTime;
            // The cursor pixel is saved before the map moves and copied back into oCursorPixelK
            // afterwards.
            m_oCrossPixelBk.set(oCursorPixelK.x, oCursorPixelK.y);
            final float fRealPanX = (fPixelsX * fModulus);
            final float fRealPanY = (fPixelsY * fModulus);
            float fDeltaX = iDirX + (int) fRealPanX;
            float fDeltaY = iDirY + (int) fRealPanY;
            fDeltaX = -fDeltaX;
            fDeltaY = -fDeltaY;
            oManager.MoveByScreenDelta(fDeltaX, fDeltaY);
            //get new cross position in PIXELS
            oCursorPixelK.set(m_oCrossPixelBk.x, m_oCrossPixelBk.y);
            // In the repeating mode, the pixel shifts with the map unless a drag is in progress.
            // The real cursor point is recomputed from it, and the border check is posted again,
            // replacing any pending one.
            if (bMovePointerWithSnapPosI) {
                if (!m_bCrossMoving) {
                    oCursorPixelK.offset(fDeltaX, fDeltaY);
                }
                //We have to update the real cross coordinates in order to change the position for FingerPrint.
                oManager.pixelToReal(oCursorPixelK.x, oCursorPixelK.y, m_oCrossReal2D);
                removeCallbacks(m_oCallTestBordersByScrollingRealAgain);
                post(m_oCallTestBordersByScrollingRealAgain);
            } else {
                // Otherwise the cursor is put back on the snapped point, or on its own real point,
                // in the moved map.
                if (m_oNearSensPoint != null) {
                    m_oCrossReal2D.set(m_oNearSensPoint.getPoint());
                    PointF oPt = new PointF();
                    oManager.realToPixel(oPt, m_oCrossReal2D);
                    mCADCursor.setCursorFromPixel(oPt);
                    m_oNearPointPixel.set(oCursorPixelK.x, oCursorPixelK.y);
                } else {
                    PointF oPt = new PointF();
                    oManager.realToPixel(oPt, m_oCrossReal2D);
                    mCADCursor.setCursorFromPixel(oPt);
                }
            }
        }
    }

    /**
     * Method to change the Fingerprint status Due your application status.
     */
    public final void updateActionButton() {
        // Chooses the cursor button in three passes: from the drawing state, then overridden by
        // the selection mode, then filtered by the COGO session. setActionButton runs only when
        // the result changes.
        FingerprintAction eAction;
        final ActivityNewCAD oActivity = getActivityNewCAD();
        final CADProjectData oMiniCAD = m_oMiniCAD;
        // No live activity or no MiniCAD means no button.
        if (oActivity == null || oMiniCAD == null)
            eAction = FingerprintAction.eNoAction;
        else {
            // Outside finger mode there is no button. Geo-Ref's forced add applies only to type 1
            // outside COGO. With an open entity the action depends on the snapped point; without
            // one, it depends on the chosen type.
            EntityRef oEntRef = oMiniCAD.getCurrentEntityRef();
            if (mCADCursor == null || !mCADCursor.isFingerMode())
                eAction = FingerprintAction.eNoAction;
            else if (m_bForceActionAddPoint && m_eWork != WorkMode.eCogo && m_iCurrentEntityType == 1)
                eAction = FingerprintAction.eObjectAdd;
            else if (oEntRef != null) {
                CadEntity oEntity = oEntRef.entity.get();
                if (oEntity == null)
                    eAction = FingerprintAction.eNoAction;
                else {
                    // An open entity turns idle work into drawing.
                    if (m_eWork == WorkMode.eNoWork)
                        m_eWork = WorkMode.eDraw;
                    // With nothing snapped, a new point is added. A snapped point that is not an
                    // existing one is added as a new point when the activity also adds survey
                    // points; otherwise it is used as it is.
                    if (m_oNearSensPoint == null)
                        eAction = FingerprintAction.eObjectAdd;
                    else {
                        //case1 : already near to current entity, just select.
                        if (!m_oNearSensPoint.isExistingPoint() && oActivity.m_bAddSurveyPointAlso)
                            eAction = FingerprintAction.eObjectAdd;
                        else
                            eAction = FingerprintAction.eSelectionOK;

                        //case2 : the near point is a vertex of the current entity, offer to delete it
                        final Point3D oRealPosPoint = fillCurrentPosition(new Point3D());
                        // A current position equal to a vertex turns the button into delete. For
                        // types 3, 4, 6 and 7 any vertex matches; for type 2 only the last one
                        // does. All comparisons use exact equality.
                        int iEntityType = oEntity.getType();
                        boolean bDel = false;
                        switch (iEntityType) {
                            case 3:
                            case 4:
                            case 6:
                            case 7: {
                                boolean bDelVrt = isVertexOfEntity(oEntity, oRealPosPoint);
                                if (bDelVrt)
                                    bDel = true;
                                break;
                            }
                            case 2: {
                                VertexIterator itEntityIt = new VertexIterator(oEntity, true);
                                EntityVertex oVx = itEntityIt.get(itEntityIt.count() - 1);
                                if (oVx != null) {
                                    Point3D oToDelete = oVx.getPoint(false);
                                    boolean bDelVert = oToDelete.getX() == oRealPosPoint.getX()
                                            && oToDelete.getY() == oRealPosPoint.getY()
                                            && oToDelete.getZ() == oRealPosPoint.getZ();
                                    if (bDelVert)
                                        bDel = true;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        if (bDel)
                            eAction = FingerprintAction.eObjectDelete;
                    }
                }
            } else {
                // Without an open entity, leftover draw work is reset. Types other than 1 follow
                // the same rule as above. For type 1, a snapped existing point gives no action,
                // and any other snap adds a point.
                if (m_eWork == WorkMode.eDraw)
                    resetWorkState();
                if (m_oNearSensPoint == null)
                    eAction = FingerprintAction.eObjectAdd;
                else if (m_iCurrentEntityType != 1) {
                    if (!m_oNearSensPoint.isExistingPoint() && oActivity.m_bAddSurveyPointAlso)
                        eAction = FingerprintAction.eObjectAdd;
                    else
                        eAction = FingerprintAction.eSelectionOK;
                } else if (!m_oNearSensPoint.isExistingPoint())
                    eAction = FingerprintAction.eObjectAdd;
                else
                    eAction = FingerprintAction.eNoAction; //point to point
            }
        }
        //Modify actions depending on current selection
        switch (m_eSelection) {
            // Selection modes override the result. Entity and side picks need a snapped entity,
            // and window corners always confirm. One-by-one modes add or remove depending on
            // membership, and confirm when nothing is snapped but something is selected.
            case eSelectSide:
            case eSelectEntity:
                if (m_oNearSensPoint != null && m_oNearSensPoint.getEntity() != null)
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eNoAction;
                break;
            case eMultiSelAreaStart:
            case eMultiSelAreaEnd:
                eAction = FingerprintAction.eSelectionOK;
                break;
            case eMultiSelEach:
                if (m_oNearSensPoint != null && m_oNearSensPoint.getEntity() != null) {
                    if (m_aoCogoEntities.containsEntity(m_oNearSensPoint.getEntity()))
                        eAction = FingerprintAction.eSelectionRemove;
                    else
                        eAction = FingerprintAction.eSelectionAdd;
                } else if (m_aoCogoEntities.size() > 0)
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eNoAction;
                break;
            // eSelectPoint keeps the earlier action when nothing is snapped.
            case eSelectPoint:
                if (m_oNearSensPoint != null)
                    eAction = FingerprintAction.eSelectionOK;
                break;
            case eSelectOrAddPoint:
                if (m_oNearSensPoint != null)
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eSelectionAdd;
                break;
            case eSelectPointNode:
                if (m_oNearSensPoint != null && m_oNearSensPoint.isPointNode())
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eNoAction;
                break;
            case eSelectPointNodes:
                if (m_oNearSensPoint != null) {
                    if (m_oNearSensPoint.isPointNode()) {
                        LayerPoint oPoint = m_oNearSensPoint.getPosition().getLayerPoint(false);
                        if (m_aoCogoPointNodes.contains(oPoint))
                            eAction = FingerprintAction.eSelectionRemove;
                        else
                            eAction = FingerprintAction.eSelectionAdd;
                    } else
                        eAction = FingerprintAction.eNoAction;
                } else if (m_aoCogoPointNodes.size() > 0)
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eNoAction;
                break;
            case eSelectVertex:
                if (m_oNearSensPoint != null && m_oNearSensPoint.getPosition().isVertex(true))
                    eAction = FingerprintAction.eSelectionOK;
                else
                    eAction = FingerprintAction.eNoAction;
                break;
            default:
        }
        //
        if (m_oCogo != null) {
            // With a session, a pending result always shows OK. Point-node and entity modes drop
            // to no action for items the session rejects. The session's filterAction then decides,
            // and its answer is mapped back by name.
            if (m_eCogoLastRequest == CogoRequest.eShowResult || m_eCogoLastRequest == CogoRequest.eShowResultWithCancel) {
                eAction = FingerprintAction.eSelectionOK;
            } else if (m_eSelection == SelectionMode.eSelectPointNode || m_eSelection == SelectionMode.eSelectPointNodes) {
                if (m_oNearSensPoint != null && m_oNearSensPoint.isPointNode()) {
                    LayerPoint oLPoint = m_oNearSensPoint.getPosition().getLayerPoint(false);
                    if (oLPoint != null) {
                        PointPosition oPtPos = new PointPosition(oLPoint);
                        if (!m_oCogo.acceptsPoint(oPtPos))
                            eAction = FingerprintAction.eNoAction;
                    } else
                        eAction = FingerprintAction.eNoAction;
                }
            } else if (m_eSelection == SelectionMode.eSelectEntity || m_eSelection == SelectionMode.eMultiSelEach) {
                if (m_oNearSensPoint != null && m_oNearSensPoint.getEntity() != null
                        && !m_oCogo.acceptsEntity(m_oNearSensPoint.getEntity()))
                    eAction = FingerprintAction.eNoAction;
            }
            CogoSession.CogoAction eCogoAction = eAction.toCogoAction();
            //
            final CogoSession.CogoAction eReturnAction = m_oCogo.filterAction(eCogoAction);
            switch (eReturnAction) {
                case eInformation:
                    eAction = FingerprintAction.eInformation;
                    break;
                case eSelectionOK:
                    eAction = FingerprintAction.eSelectionOK;
                    break;
                case eSelectionAdd:
                    eAction = FingerprintAction.eSelectionAdd;
                    break;
                case eSelectionRemove:
                    eAction = FingerprintAction.eSelectionRemove;
                    break;
                case eObjectAdd:
                    eAction = FingerprintAction.eObjectAdd;
                    break;
                case eObjectDelete:
                    eAction = FingerprintAction.eObjectDelete;
                    break;
                case eCogoClose:
                    eAction = FingerprintAction.eCogoClose;
                    break;
                default:
                    eAction = FingerprintAction.eNoAction;
                    break;
            }
        }
        //
        if (eAction != m_eCurrFingerprintAction) {
            // The button is redrawn only on a change. m_eCurrFingerprintAction keeps the shown
            // value for onActionButton.
            setActionButton(eAction);
            m_eCurrFingerprintAction = eAction;
        }
    }


    public final void updateMessageBar() {
        // A COGO message takes precedence. Otherwise the text comes from the selection mode, and
        // modes without a string show none.
        final ActivityNewCAD activity = getActivityNewCAD();
        boolean bShowOKAction = false;
        String sMessage = null;
        if (m_eWork == WorkMode.eCogo && m_oCogo != null) {
            sMessage = m_oCogo.getMessage();
            // OK is shown for eShowResult only, not for eShowResultWithCancel.
            bShowOKAction = m_eCogoLastRequest == CogoRequest.eShowResult;
        }
        int resId = 0;
        if (sMessage == null) {
            switch (m_eSelection) {
                case eMultiSelAreaStart:
                    resId = R.string.msg_cogo_multi_sel_area_start;
                    break;
                case eMultiSelAreaEnd:
                    resId = R.string.msg_cogo_multi_sel_area_end;
                    break;
                case eSelectSide:
                    resId = R.string.msg_cogo_base_select_side;
                    break;
                case eSelectEntity:
                    resId = R.string.msg_cogo_base_select_entity;
                    break;
                case eMultiSelEach:
                    // While the session asks for one or several entities, the prompt says a
                    // selection is required; the later check decides for eSelectMultiEntities.
                    if (m_eWork == WorkMode.eCogo) {
                        if (m_eCogoLastRequest == CogoRequest.eSelectOneEntity)
                            resId = R.string.msg_cogo_base_must_selection_entity;
                        else
                            resId = R.string.msg_cogo_multi_sel_each;
                        if (m_eCogoLastRequest == CogoRequest.eSelectMultiEntities)
                            resId = R.string.msg_cogo_base_must_selection_entities;
                    } else
                        resId = R.string.msg_cogo_multi_sel_each;
                    break;
                case eSelectPoint:
                    resId = R.string.msg_cogo_base_select_point;
                    break;
                case eSelectOrAddPoint:
                    resId = R.string.msg_cogo_base_select_or_add_point;
                    break;
                case eSelectPointNode:
                    resId = R.string.msg_cogo_sel_point_node;
                    break;
                case eSelectPointNodes:
                    resId = R.string.msg_cogo_multi_sel_point_nodes;
                    break;
                case eSelectVertex:
                    resId = R.string.msg_cogo_base_select_vertex;
                    break;
                default:
                    break;
            }
            if (resId != 0 && activity != null)
                sMessage = activity.getString(resId);
        }
        // In the two multi-selection modes, OK appears once the matching collection is non-empty,
        // whatever was decided above.
        if (m_eSelection == SelectionMode.eMultiSelEach)
            bShowOKAction = !m_aoCogoEntities.isEmpty();
        if (m_eSelection == SelectionMode.eSelectPointNodes)
            bShowOKAction = !m_aoCogoPointNodes.isEmpty();
        if (activity != null)
            activity.showMessageBar(getMessageBarIcon(), sMessage, bShowOKAction);
    }

    /**
     * Fill the point with the most interesting position, taking into account the NearPoint.
     */
    @Override
    public final Point3D fillCurrentPosition(Point3D oPtRec) {
        // Snapped: the snapped point, with Z replaced by the configured altitude unless altitude
        // is automatic. Not snapped: the cursor's real point, with Z from the last acquired point
        // when automatic, or the configured altitude otherwise. Example: automatic with the last
        // point at Z 12.5 and nothing snapped gives (x, y, 12.5).
        if (m_oNearSensPoint != null) {
            oPtRec.set(m_oNearSensPoint.getPoint());
            if (!ActivityNewCAD.s_bNewPointAltitudeAuto)
                oPtRec.setZ(getNewPointAltitudeValue());
        } else {
            oPtRec.set(m_oCrossReal2D);
            if (ActivityNewCAD.s_bNewPointAltitudeAuto)
                oPtRec.setZ(m_dLastAltitude);
            else
                oPtRec.setZ(getNewPointAltitudeValue());
        }
        return oPtRec;
    }

    /**
     * Hide the Near point Button if Count of entity near are '1' or not near point.
     */
    public final void updatePreferredEntityButton() {
        // Portrait uses the snap panel and landscape uses the button. Without a live activity, or
        // without either view, nothing changes.
        final ActivityNewCAD activity = getActivityNewCAD();
        if (activity == null) return;
        final View oView;
        final ButtonEx oActionBtn;
        //
        if (activity.isPortrait()) {
            oView = activity.m_oPanelSnapMoreEntities;
            oActionBtn = null;
        } else {
            oView = null;
            oActionBtn = (ButtonEx) activity.findViewById(R.id.button_preferred_entity);
        }
        if (oView == null && oActionBtn == null) return;
        // Get current to show
        boolean bVisible;
        if (activity.isPortrait())
            bVisible = oView.getVisibility() == View.VISIBLE;
        else
            bVisible = oActionBtn.isEnabled();
        // The entities among the current search results decide the UI. More than one shows the
        // count and whether the preferred entity is among them; one or none hides the view or
        // button if it was showing.
        EntityCollection aoEntities = SnapEntities.collect(m_oExchange);
        int iEntitiesCount = aoEntities.size();
        //
        if (iEntitiesCount > 1) {
            if (activity.isPortrait()) {
                final ImageView oHasPreferredUI = (ImageView) oView.findViewById(R.id.prefered_entity_selected);
                oHasPreferredUI.setVisibility(aoEntities.containsEntity(m_oPreferredEntity) ? View.VISIBLE : View.GONE);
                TextView oTxtValue = (TextView) oView.findViewById(R.id.snap_entities_count);
                if (oTxtValue != null)
                    oTxtValue.setText(String.valueOf(iEntitiesCount));
                if (!bVisible)
                    oView.setVisibility(View.VISIBLE);
            } else {
                //
                if (!bVisible)
                    oActionBtn.setEnabled(true);
                oActionBtn.setIconVisibility(aoEntities.containsEntity(m_oPreferredEntity) ? View.VISIBLE : View.GONE);
                oActionBtn.setLabel("" + iEntitiesCount + " Entities");
            }
        } else {
            if (bVisible) {
                if (activity.isPortrait())
                    oView.setVisibility(View.GONE);
                else {
                    oActionBtn.setEnabled(false);
                    oActionBtn.setIconVisibility(View.GONE);
                    oActionBtn.setLabel("" + iEntitiesCount + " Entities");
                }
            }
        }
    }

    /**
     * Verify if entity is ended to open other and clear map.
     *
     * @param oLastAddedPoint point added (New or raw id of survey)
     */
    public final void checkEntityCompleted(final Point3D oLastAddedPoint) {
        // No open entity, or a cleared reference, only resets the work state.
        final EntityRef oEntRef = m_oMiniCAD.getCurrentEntityRef();
        if (oEntRef == null) resetWorkState();
        else {
            CadEntity oEnt = oEntRef.entity.get();
            if (oEnt == null) resetWorkState();
            else {
                final int iVertexCount = oEnt.getVertexCount();
                // Only closed entities with more than two vertices can complete. Completion means
                // the added point equals the first vertex exactly, as when the latest tap lands
                // back on the polygon's first corner.
                if (iVertexCount > 2 && oEnt.getClosedFlag() == 1) { // count vertex > 2 and closed
                    final VertexIterator itVx = new VertexIterator(oEnt, true);
                    final EntityVertex oVx = itVx.next();
                    boolean bCompleted = false;
                    if (oVx != null) { // Check against the start point
                        final Point3D oToDelete = oVx.getPoint(false);
                        bCompleted = oToDelete.getX() == oLastAddedPoint.getX()
                                && oToDelete.getY() == oLastAddedPoint.getY()
                                && oToDelete.getZ() == oLastAddedPoint.getZ();
                    }
                    if (bCompleted) {
                        // Close entity, the next point starts a new one
                        m_oMiniCAD.closeCurrentEntity();
                        // Voice or message
                        if (SpeechHelper.isEnabled(SpeechHelper.SpeechChannel.scHints)) {
                            // When the hints speech channel is enabled, a message is shown;
                            // otherwise sound 1 plays.
                            AppConfig2.showMessage(R.string.currententitycompleted_nextptstartsnewentity, false, false);
                        } else
                            SpeechHelper.playSound(1);
                        // Reset work mode
                        resetWorkState();
                    }
                }
            }
        }
    }

    /**
     * Update nearPoint Procedure
     *
     * @param ForceRefresh Force refresh without delay
     */
    public final void updateNearSensPoint(final boolean ForceRefresh) {
        // A forced update moves the current snap into m_oOldNearSensPt and clears it, so the
        // marker is removed now and a new search starts at the end.
        if (ForceRefresh) {
            m_oOldNearSensPt = m_oNearSensPoint;
            m_oNearSensPoint = null;
        }
        // updateNearPoint runs only on a change: a new snap, a snap on a different point, or a
        // snap that has gone.
        if (m_oNearSensPoint != null) {
            if (m_oOldNearSensPt != null) {
                if (!m_oNearSensPoint.getPoint().isSame(m_oOldNearSensPt.getPoint()))
                    updateNearPoint();
            } else
                updateNearPoint();
        } else {
            if (m_oOldNearSensPt != null)
                updateNearPoint();
        }
        // The preferred-entity UI and the button are recomputed every time, even without a change.
        updatePreferredEntityButton();
        updateActionButton();
        if (ForceRefresh)
            refreshNearPoints();
    }

    public final void pauseThreadedPaint() {
        // Pause and resume reach the base view's multi-buffered painter only when one exists.
        if (this.mThreadedPaint_MultiBuffered != null)
            this.mThreadedPaint_MultiBuffered.pause();
    }

    public final void resumeThreadedPaint() {
        if (this.mThreadedPaint_MultiBuffered != null)
            this.mThreadedPaint_MultiBuffered.resume();
    }

    public final void refreshAfterCogo() {
        // Runs only with a live activity. Entities are reloaded so that COGO changes show, then
        // the snap, message bar, map and a new search follow.
        final ActivityNewCAD activity = getActivityNewCAD();
        if (activity != null) {
            m_oMiniCAD.refreshEntities();
            updateNearSensPoint(false);
            updateMessageBar();
            activity.invalidateMap();
            refreshNearPoints();
        }
    }

    /**
     * Handle a request of the running COGO.
     *
     * @return The record of the NEW point when one is saved, else null.
     */
    public final RecordPoint handleCogoRequest(final CogoRequest eAct, final CogoArg oUserData) {
        // Without a session nothing happens and null is returned. Without a live activity, only
        // m_eCogoNewRequest changes, and m_eCogoLastRequest keeps its previous value.
        if (m_oCogo == null)
            return null;
        RecordPoint oNewRec = null;
        m_eCogoNewRequest = eAct;
        final ActivityNewCAD oWait = getActivityNewCAD();
        if (oWait != null) {
            // Selection requests only switch m_eSelection. Input requests open a keyboard or
            // dialog whose answer object carries this view back. The other requests act at once.
            switch (eAct) {
                case eNewOrSelectPoint:
                case eSelectBasePoint:
                case eSelectDestPoint:
                    m_eSelection = SelectionMode.eSelectOrAddPoint;
                    break;
                case eSelectOption: {
                    OptionArg oOptArg = (OptionArg) oUserData;
                    final OptionList oOpts = oOptArg.options;
                    final String sTitle = oOptArg.title;
                    if (m_oCogo == null)
                        break;
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        // OptionAnswer, like the other answer objects here, is given this view so
                        // that the choice can be reported back.
                        final OptionDialog oDlg = (OptionDialog) new OptionDialog(oHostActivity,
                                new OptionAnswer(this)).build();
                        oDlg.setOptions(oOpts);
                        oDlg.setTitleText(sTitle);
                        oDlg.show();
                    }
                    break;
                }
                // With no source point, a single coordinate keyboard is prefilled with the
                // destination, or with a new Point3D. With a source point, a two-point keyboard is
                // used, and a missing destination ends the request without a dialog. Values are
                // shown in display units, and an empty title picks the 2D or 3D default.
                case eInsertCoord2D3D: {
                    CoordArg oAct = (CoordArg) oUserData;
                    Point3D oPtDest = oAct.dstPt;
                    Point3D oPtSrc = oAct.srcPt;
                    final String sTitle = oAct.title.isEmpty() ?
                            oWait.getString(oAct.is2D ? R.string.title_new_coordinate_2d : R.string.title_new_coordinate_3d)
                            : oAct.title;
                    //
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        final CoordKeyboard oDlg;
                        final CoordAnswer oListener = new CoordAnswer(this);
                        if (oPtSrc == null) {
                            oDlg = new CoordKeyboard(oHostActivity, oListener);
                            oDlg.prepare();
                            if (oPtDest != null) {
                                final Point3D oData = copyPoint(oPtDest);
                                oDlg.setCoordinate(oData);
                            } else {
                                final Point3D oNewPoint = new Point3D();
                                oDlg.setCoordinate(oNewPoint);
                            }
                        } else {
                            if (oPtDest == null)
                                break;
                            final TwoPointKeyboard oTwoPoints = new TwoPointKeyboard(oHostActivity, oListener);
                            final Point3D oPt1 = copyPoint(oPtSrc);
                            final Point3D oPt2 = copyPoint(oPtDest);
                            oTwoPoints.setPoints(oPt1, oPt2);
                            oDlg = oTwoPoints;
                        }
                        oDlg.setTitleText(sTitle);
                        oDlg.show();
                    }
                    break;
                }
                // The distance is shown in display units with the unit label. Title resource 0
                // picks the default title.
                case eInsertDistance: {
                    DistanceArg oAct = (DistanceArg) oUserData;
                    double dValue = oAct.distance;
                    int iTitleResID = oAct.title;
                    //
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        NumberKeyboard oTmp = new NumberKeyboard(oHostActivity, new DistanceAnswer(this));
                        NumberKeyboard oDlg = (NumberKeyboard) oTmp.build();
                        oDlg.setFieldCount(1);
                        oDlg.setFieldPrompt(0, R.string.cogo_dialog_prompt_insert_distance);
                        oDlg.setFieldUnit(0, UnitConverter.getUnitLabel());
                        double dCurrently = UnitConverter.toDisplayUnits(dValue);
                        oDlg.setFieldValue(dCurrently, 0);
                        final int iTitle;
                        if (iTitleResID == 0)
                            iTitle = R.string.cogo_dialog_title_insert_distance;
                        else
                            iTitle = iTitleResID;
                        oDlg.setTitleRes(iTitle);
                        oDlg.show();
                    }
                    break;
                }
                // A NaN angle is shown as 0.
                case eInsertAngle: {
                    AngleArg oAct = (AngleArg) oUserData;
                    double dValue = oAct.angleDeg;
                    //
                    if (Double.isNaN(dValue)) dValue = 0;

                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        NumberKeyboard oTmp = new NumberKeyboard(oHostActivity, new AngleAnswer(this));
                        NumberKeyboard oDlg = (NumberKeyboard) oTmp.build();
                        oDlg.setFieldCount(1);
                        oDlg.setFieldPrompt(0, R.string.cogo_dialog_prompt_insert_angle);
                        oDlg.setAngleField();
                        oDlg.setFieldValue(dValue, 0);
                        oDlg.setTitleRes(R.string.cogo_dialog_title_insert_angle);
                        oDlg.show();
                    }
                    break;
                }
                // Scale is entered in percent. A factor of 1, which is also used for NaN, shows as
                // 100 with 3 decimals, and the field accepts 0.1 to 100000.
                case eInsertScale: {
                    ScaleArg oAct = (ScaleArg) oUserData;
                    double dValue100 = oAct.scale;
                    //
                    if (Double.isNaN(dValue100))
                        dValue100 = 1;
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        NumberKeyboard oBase = new NumberKeyboard(oHostActivity, new ScaleAnswer(this));
                        NumberKeyboard oDlg = (NumberKeyboard) oBase.build();
                        oDlg.setFieldCount(1);
                        oDlg.setFieldPrompt(0, R.string.cogo_dialog_prompt_insert_scale);
                        oDlg.setFieldUnit(0, "%");
                        oDlg.setFieldRange(0.1, 100000.0, 0);
                        oDlg.setFieldDecimals(0, 3);
                        oDlg.setFieldValue(dValue100 * 100.0, 0);
                        oDlg.setTitleRes(R.string.cogo_dialog_title_insert_scale);
                        oDlg.show();
                    }
                    break;
                }
                case eSelectSide:
                    m_eSelection = SelectionMode.eSelectSide;
                    break;
                case eSelectPoint:
                    m_eSelection = SelectionMode.eSelectPoint;
                    break;
                case eSelectPointNode:
                    m_eSelection = SelectionMode.eSelectPointNode;
                    break;
                case eSelectPointNodes:
                    m_eSelection = SelectionMode.eSelectPointNodes;
                    break;
                case eSelectVertex:
                    m_eSelection = SelectionMode.eSelectVertex;
                    break;
                case eSelectLayer:
                    oWait.selectLayer();
                    break;
                case eSelectOneEntity:
                    m_eSelection = SelectionMode.eSelectEntity;
                    break;
                case eSelectMultiEntities:
                    m_eSelection = SelectionMode.eMultiSelEach;
                    break;
                // Turns the activity's near point search on or off at the session's request.
                case eEnableSearchNearPoints:
                    oWait.setSearchNearPointsEnabled(((EnableArg) oUserData).enable);
                    break;
                case eClearAllSelection:
                    m_aoCogoPointNodes.clear();
                    m_aoCogoEntities.clear();
                    break;
                // The record is built from the session's point and moved to the given layer when
                // layerID is 0 or more. The session is told before the point is saved, and the
                // saved record is returned.
                case eSaveNewPoint: {
                    SavePointArg oArg = (SavePointArg) oUserData;
                    oNewRec = createNewPointRecord(oArg.pt);
                    if (oArg.layerID >= 0)
                        oNewRec.Lng_LayerID = oArg.layerID;
                    m_oCogo.onPointSaved();
                    saveNewSurveyPoint(m_oActiveProjectDataSource.getDbConnection(), oNewRec);
                    break;
                }
                case eInvalidate:
                    refreshAfterCogo();
                    break;

                case eMessageOK: { //OK
                    MessageArg oArg = (MessageArg) oUserData;
                    //
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        final MessageDialog oDlg = new MessageDialog(oHostActivity, new MessageAnswer(this));
                        oDlg.prepare();
                        oDlg.setMessage(oArg.msg);
                        if (!oArg.title.isEmpty())
                            oDlg.setTitleText(oArg.title);
                        oDlg.show();
                    }
                    break;
                }
                case eAskConfirm: { //Yes - No
                    ConfirmArg oArg = (ConfirmArg) oUserData;
                    //
                    ActivityNewCAD oHostActivity = getActivityNewCAD();
                    if (oHostActivity != null) {
                        ConfirmDialog oFormMsg = new ConfirmDialog(oHostActivity, new ConfirmAnswer(this));
                        final MessageDialog oResult = (ConfirmDialog) oFormMsg.build();
                        oResult.setMessage(oArg.msg);
                        if (!oArg.title.isEmpty())
                            oResult.setTitleText(oArg.title);
                        oResult.show();
                    }
                    break;
                }
                // endCogoProcess sends eCogoClose to the session only when the current request is
                // not eEndProcess, so an end requested by the session is not sent back. The error
                // variant does send it, then shows an error text.
                case eEndProcess:
                    endCogoProcess();
                    break;
                case eEndProcessWithError:
                    endCogoProcess();
                    oWait.makeTextString("Error inner Cogo operation!", true, true);
                    break;
                case eNoSelection:
                case eShowResult:
                case eShowResultWithCancel:
                    m_eSelection = SelectionMode.eNoSelection;
                    break;
                // Unknown requests throw.
                default:
                    throw new RuntimeException("cogoRequest unknown!");
            }
            //
            m_eCogoLastRequest = m_eCogoNewRequest;
            // Do only main Thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The last request is recorded before this point because updateActionButton reads
                // it. Button and bar are refreshed only on the main thread; requests from other
                // threads leave them for the next update.
                updateActionButton();
                updateMessageBar();
            }
        }
        return oNewRec;
    }

    /**
     * Zooms to everything unless the current zoom is to be kept, then centres the cursor. false
     * makes any border pan put the cursor back on its real or snapped point, and the map is marked
     * as updated.
     */
    public final void centerView() {
        if (!m_bKeepCurrentZoom)
            zoomToAll();
        //
        moveCursorTo(getWidth() / 2, getHeight() / 2, false);
        //
        ActivityNewCAD oHostActivity = getActivityNewCAD();
        if (oHostActivity != null) {
            oHostActivity.m_bMapUpdated = true;
            oHostActivity.onMapUpdated();
        }
    }

    /**
     * Store a new acquired point: as reference point in Geo-Ref, otherwise in the project.
     *
     * @param oPt acquired point
     */
    public final void onPointAcquired(Point3D oPt) {
        // Records the height for later automatic altitudes and builds a record in the current
        // layer.
        m_dLastAltitude = oPt.getZ();
        final RecordPoint oRec = createNewPointRecord(oPt);
        // In Geo-Ref with type 1, the point becomes a reference point, snapped or bare, and
        // nothing is saved to the project.
        if (m_eOperatingMode == DrawPanelViewBase.OperatingMode.eGeoRef && m_iCurrentEntityType == 1) {
            final ActivityGeoRefImage oGeoRef = getActivityGeoRef();
            Objects.requireNonNull(oGeoRef);
            if (m_oNearSensPoint != null)
                oGeoRef.addReferencePoint(m_oNearSensPoint);
            else {
                final PointPosition oPos = new PointPosition(oPt);
                oGeoRef.addReferencePoint(new NewPointSource(SnapType.eNone, 0.0, oPos));
            }
        } else {
            final ActivityNewCAD oActivity = getActivityNewCAD();
            // A survey point is saved when the activity also adds survey points or the type is 1.
            // For any other type, the record is also added to the open entity and completion is
            // checked.
            if (oActivity != null && (oActivity.m_bAddSurveyPointAlso || m_iCurrentEntityType == 1)) {
                saveNewSurveyPoint(m_oActiveProjectDataSource.getDbConnection(), oRec);
                oActivity.onSurveyPointAdded();
            }
            if (m_iCurrentEntityType != 1) {
                m_oProjectDB.addPoint(oRec);
                checkEntityCompleted(oPt);
            }
        }
    }

    public final RecordPoint toSurveyRecord(PointPosition oPos) {
        // An existing layer point or vertex keeps its id, coordinates, name and codes, and gets
        // latitude, longitude and altitude from its local coordinates. Anything else becomes a new
        // input record.
        if (oPos.isLayerPoint() || oPos.isVertex(false)) {
            LayerPoint oExistPoint = oPos.getLayerPoint(true);
            if (oExistPoint != null) {
                RecordPoint oRecord = new RecordPoint(false);
                oRecord.Lng_m_nID = oExistPoint.getId();
                oRecord.m_xyh.setDx_north(oExistPoint.getNorth());
                oRecord.m_xyh.setDy_east(oExistPoint.getEast());
                oRecord.m_xyh.setDh_height(oExistPoint.getHeight());
                oRecord.m_nCoordinateType = CoordinateType.Local;
                oRecord.m_nPointType = PointType.POINT_TYPE_SURVEY;
                oRecord.m_strName = oExistPoint.getName();
                oRecord.m_strCodeID = oExistPoint.getCodeId();
                oRecord.CodeName = oExistPoint.getCodeName();
                //
                final double Hgeo = oRecord.getGeoidHeight();
                final CoordConversionResult oResult = new CoordConversionResult();
                PooledBlh oPtTemp = ObjectPool.getInstance().obtainBlh();
                ProjectRefSystem.getInstance().localToBlh(
                        oRecord.m_xyh.getDx_north(), oRecord.m_xyh.getDy_east(), oRecord.m_xyh.getDh_height(),
                        Hgeo, oPtTemp, oResult);
                oRecord.m_BLH_lat = oPtTemp.getLat();
                oRecord.m_BLH_lon = oPtTemp.getLon();
                oRecord.m_BLH_alt = oPtTemp.getAlt();
                oPtTemp.release();

                return oRecord;
            }
        }
        return createNewPointRecord(oPos.getPoint());
    }

    public final RecordPoint createNewPointRecord(final Point3D oPt) {
        // Id -1 marks an unsaved point. Map X is east and Y is north, so a point (500, 4000, 10)
        // gives north 4000, east 500 and height 10. Layer, name and code come from the current CAD
        // layer and the name generator.
        RecordPoint oPoint = new RecordPoint(true);
        oPoint.Lng_m_nID = -1;
        oPoint.m_xyh.setDx_north(oPt.getY());
        oPoint.m_xyh.setDy_east(oPt.getX());
        oPoint.m_xyh.setDh_height(oPt.getZ());
        oPoint.m_nCoordinateType = CoordinateType.Local;
        oPoint.m_nPointType = PointType.POINT_TYPE_INPUT;
        oPoint.Lng_LayerID = m_oMiniCAD.getCurrentLayer().getId();

        //Set name
        oPoint.m_strName = getNewPointName();
        //
        oPoint.m_strCodeID = getNewPointCodeID();
        oPoint.CodeName = getNewPointCodeName();
        //Now calc blh.
        final CoordConversionResult oResult = new CoordConversionResult();
        // Unlike toSurveyRecord, the geoid height comes from GeoidSource.heightOffset rather than
        // from the record.
        double Hgeo = GeoidSource.heightOffset();
        PooledBlh oPtTemp = ObjectPool.getInstance().obtainBlh();
        ProjectRefSystem.getInstance().localToBlh(
                oPoint.m_xyh.getDx_north(), oPoint.m_xyh.getDy_east(), oPoint.m_xyh.getDh_height(), Hgeo,
                oPtTemp, oResult);
        oPoint.m_BLH_lat = oPtTemp.getLat();
        oPoint.m_BLH_lon = oPtTemp.getLon();
        oPoint.m_BLH_alt = oPtTemp.getAlt();
        oPtTemp.release();
        return oPoint;
    }

    /**
     * Order matters: the session is closed while it is still set, resetWorkState then clears it,
     * the activity is told, and the view refreshes.
     */
    public final void endCogoProcess() {
        //
        if (m_eWork == WorkMode.eCogo && m_oCogo != null && m_eCogoNewRequest != CogoRequest.eEndProcess)
            m_oCogo.doAction(CogoSession.CogoAction.eCogoClose);
        //
        resetWorkState();
        ActivityNewCAD activity = getActivityNewCAD();
        if (activity != null)
            activity.onCogoEnded();
        refreshAfterCogo();
    }

    /**
     * A zero-size rect at the fingerprint, grown by the cursor half size on every side. A half
     * size of 40 at (100, 200) gives (60, 160, 140, 240).
     */
    public Rect getAbsoluteFingerPrintBounds() {
        Point oPos = getAbsoluteFingerPrintPosition();
        Rect rc = new Rect(oPos.x, oPos.y, oPos.x, oPos.y);
        int iHalf = -mCADCursor.getHalfSize();
        rc.inset(iHalf, iHalf);
        return rc;
    }

    /**
     * Same as for the fingerprint, centred on the action button position instead.
     */
    public Rect getAbsoluteActionButtonBounds() {
        Point oPos = getAbsoluteActionButtonPosition();
        Rect rc = new Rect(oPos.x, oPos.y, oPos.x, oPos.y);
        int iHalf = -mCADCursor.getHalfSize();
        rc.inset(iHalf, iHalf);
        return rc;
    }

    /**
     * Same growth around the pointer, using the cross half width instead of the cursor half size.
     */
    public Rect getAbsolutePointerBounds() {
        Point oPos = getAbsolutePointerPosition();
        Rect rc = new Rect(oPos.x, oPos.y, oPos.x, oPos.y);
        int iHalf = -mCADCursor.CROSS_MAIN_HALF_WIDTH;
        rc.inset(iHalf, iHalf);
        return rc;
    }

    /**
     * The view's window position, plus the cursor pixel, plus the cursor's fingerprint offset.
     */
    public Point getAbsoluteFingerPrintPosition() {
        Point oResult = getAbsoluteWindowPosition();
        final PointF oFinger = mCADCursor.getCursorPos();
        oResult.offset((int) oFinger.x, (int) oFinger.y);
        Point oOffs = mCADCursor.getFingerprintOffset();
        oResult.offset(oOffs.x, oOffs.y);
        return oResult;
    }

    public Point getAbsoluteActionButtonPosition() {
        Point oResult = getAbsoluteWindowPosition();
        final PointF oFinger = mCADCursor.getCursorPos();
        oResult.offset((int) oFinger.x, (int) oFinger.y);
        Point oOffs = mCADCursor.getActionButtonOffset();
        oResult.offset(oOffs.x, oOffs.y);
        return oResult;
    }

    /**
     * Location in the window minus the top of the content view, so Y is relative to the activity
     * content. Returns (0, 0) without a live activity.
     */
    public Point getAbsoluteWindowPosition() {
        final Activity oMainActivity = getActivityNewCAD();
        if (oMainActivity != null) {
            int[] aiPos = new int[2];
            getLocationInWindow(aiPos);
            final View rootView = oMainActivity.getWindow().findViewById(android.R.id.content);
            aiPos[1] -= rootView.getTop();
            return new Point(aiPos[0], aiPos[1]);
        }
        return new Point();
    }

    public Point getAbsolutePointerPosition() {
        Point oResult = getAbsoluteWindowPosition();
        final PointF oPointer = mCADCursor.getCursorPos();
        oResult.offset((int) oPointer.x, (int) oPointer.y);
        return oResult;
    }

    /**
     * Null unless the context is an ActivityGeoRefImage.
     */
    public ActivityGeoRefImage getActivityGeoRef() {
        final Context context = getContext();
        if (context instanceof ActivityGeoRefImage)
            return (ActivityGeoRefImage) context;
        return null;
    }

    /**
     * Null when the context is not an ActivityNewCAD, or when it is finishing or destroyed.
     */
    public ActivityNewCAD getActivityNewCAD() {
        final Context context = getContext();
        if (context instanceof ActivityNewCAD) {
            final ActivityNewCAD oActivity = (ActivityNewCAD) context;
            if (!ActivityStateUtils.isFinishingOrDestroyed(oActivity)) {
                return oActivity;
            }
            return null;
        }
        return null;
    }

    public CogoRequest getCogoLastRequest() {
        return m_eCogoLastRequest;
    }

    /**
     * Return current WORKMODE
     *
     * @return Current WorkMode
     */
    public WorkMode getCurrWork() {
        return m_eWork;
    }

    /**
     * A new native point filled through fillCurrentPosition, so it is the snapped point when there
     * is one.
     */
    public Point3DNative getCurrPos() {
        final Point3DNative oPos = new Point3DNative();
        fillCurrentPosition(oPos);
        return oPos;
    }

    /**
     * Get the center point of the cursor, it contains the fingerprint.
     *
     * @return Cursor center in pixels.
     */
    public PointF getCenterBoundsOfPointerWithFinger() {
        return mCADCursor.getCenterBounds();
    }

    public final MiniCADPainterSettings getMiniCADPainterSettings() {
        return mMiniCADPainterSettings;
    }

    /**
     * Get scale for real to pixel displays
     *
     * @return the display ratio of the activity, 0 without activity
     */
    public float getDisplayRatio() {
        // Called during field initialisation for DISPLAY_SCALE, so the value is fixed when the
        // view is constructed.
        float fRatio;
        final GeoBaseActivity aMain = getActivityNewCAD();
        if (aMain != null)
            fRatio = aMain.getDisplayRatio();
        else
            fRatio = 0;
        return fRatio;
    }

    public float getDisplayScale() {
        return DISPLAY_SCALE;
    }

    /**
     * The same value as getDisplayScale, widened to double.
     */
    public final double getDisplayScaleValue() {
        return DISPLAY_SCALE;
    }

    public DrawPanelViewCAD.SelectionMode getActiveSelection() {
        return m_eSelection;
    }

    /**
     * Configures the shared paint and returns it. Later steps see these settings until they set
     * their own.
     */
    public final Paint setMeasurePaint() {
        m_oPaint.setColor(getThemeColor(COLOR_MEASURE));
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
        return m_oPaint;
    }

    /**
     * Returns the entity collection. With that you can only add, search and clear.
     *
     * @return selected entities
     */
    public EntityCollection getEntitiesSelected() {
        return m_aoCogoEntities;
    }

    /**
     * The selected project and drawing entities as a CadEntitySelection (a new set; the selection
     * itself stays as it is).
     */
    public CadEntitySelection getSelectedEntitySet() {
        // Entries that are not BaseEntity are skipped.
        final CadEntitySelection oSet = new CadEntitySelection();
        for (final EntityItem ei : m_aoCogoEntities) {
            if (ei instanceof com.bratania.cubeminicad.BaseEntity)
                oSet.add((com.bratania.cubeminicad.BaseEntity) ei);
        }
        return oSet;
    }

    public final EntityCollection getCogoEntities() {
        return m_aoCogoEntities;
    }

    public final CogoPointNodes getCogoPointNodes() {
        return m_aoCogoPointNodes;
    }

    public final ProjectDataSourceDB getProjectDB() {
        return m_oProjectDB;
    }

    /**
     * Throws NullPointerException when no data source has set the MiniCAD.
     */
    public final CADProjectData requireMiniCAD() {
        final CADProjectData oMiniCAD = m_oMiniCAD;
        Objects.requireNonNull(oMiniCAD);
        return oMiniCAD;
    }

    public final DashPathEffect getLineEffect() {
        return m_oLineEffect;
    }

    public double getNewPointAltitudeValue() {
        return ActivityNewCAD.s_dNewPointAltitudeValue;
    }

    /**
     * Returns to idle: no COGO, cross pointer, no selection and no window corners. The button is
     * recomputed and the activity's pre-command cleared. Selected entities and point nodes are
     * kept.
     */
    public final void resetWorkState() {
        m_eWork = WorkMode.eNoWork;
        m_ePointerType = PointerType.eCross;
        m_eSelection = SelectionMode.eNoSelection;
        m_oCogo = null;
        m_iMsgBarWorkIconResID = 0;
        m_aoMultiSelArea.clear();
        updateActionButton();
        final ActivityNewCAD main = getActivityNewCAD();
        if (main != null)
            main.m_iPreCommand = 0;
    }

    /**
     * Sets the pixel and its real point together, then pans if the cursor is beyond the border.
     * With bClampCursor true the pan repeats while the cursor stays outside.
     */
    public final void moveCursorTo(int iX, int iY, boolean bClampCursor) {
        final MapProjection oManager = mManager.getConverter();
        mCADCursor.setCursorPos(iX, iY);
        oManager.pixelToReal(iX, iY, m_oCrossReal2D);
        autoPanAtBorder(true, bClampCursor);
        invalidate();
    }

    public String getNewPointName() {
        return getNewPointName(m_oActiveProjectDataSource.getDbConnection());
    }

    /** A new point name, unique among the points of oDB ("1" without one). */
    public String getNewPointName(DbConnection oDB) {
        // The generator's next name is passed through NameUtils.newPointName with the configured
        // naming rule.
        String sName;
        if (oDB != null) {
            sName =
                    NameUtils.newPointName(oDB,
                            PointNameGenerator.getInstance().getNextName(), false,
                            SettingsHolder.get().nameRule());
        } else {
            sName = "1";
        }
        return sName;
    }

    public String getNewPointCodeID() {
        return PointNameGenerator.getInstance().getCurrentCode().getId();
    }

    public String getNewPointCodeName() {
        return PointNameGenerator.getInstance().getCurrentCode().getName();
    }

    public NewPointSource getNearSensPoint() {
        return m_oNearSensPoint;
    }

    /**
     * Nearest sensible point on the preferred entity, else the nearest sensible point found.
     */
    public NewPointSource getNearSensPointFromPreferredEntity() {
        // Picks the closest result on the preferred entity. If there is no preferred entity, or
        // none of its points was found, the search's own sensible point is used. The chosen point
        // is returned as a new NewPointSource. Example: points on the preferred entity at
        // distances 3 and 1 give the one at 1, even if another entity has one at 0.5.
        NewPointSource oBest = null;
        for (NewPointSource oPoint : m_oExchange.m_oNearestPointsList) {
            if (m_oPreferredEntity != null && oPoint.getEntity() == m_oPreferredEntity && (oBest == null || oPoint.getDistance() < oBest.getDistance()))
                oBest = oPoint;
        }
        if (oBest == null)
            oBest = m_oExchange.m_oNearPointSens;
        return oBest != null ? new NewPointSource(oBest) : null;
    }

    /**
     * The preferred entity when it is a project CAD entity (the picker lists only those), else null.
     */
    public CadEntity getPreferredEntity() {
        return (m_oPreferredEntity instanceof CadEntity) ? (CadEntity) m_oPreferredEntity : null;
    }

    public RtkFileSelectHandler getDrawTypeSnapsPoints() {
        return m_eDrawNearPointType;
    }

    public void setDrawTypeSnapsPoints(RtkFileSelectHandler eType) {
        // The next map redraw uses the new marker style.
        m_eDrawNearPointType = eType;
        ActivityNewCAD activity = getActivityNewCAD();
        if (activity != null) activity.invalidateMap();
    }

    /**
     * Walks the vertex iterator to its end to reach the last vertex. Returns null without a
     * MiniCAD, an open entity, or any vertex.
     */
    public EntityVertex getLastOpenEntityVertex() {
        if (m_oMiniCAD != null) {
            EntityRef er = m_oMiniCAD.getCurrentEntityRef();
            if (er != null) {
                CadEntity ce = er.entity.get();
                if (ce != null) {
                    final int nVert = ce.getVertexCount();
                    if (nVert >= 1) {
                        EntityVertex oVertLast;
                        final VertexIterator itVx = new VertexIterator(ce, true);
                        oVertLast = itVx.next();
                        while (itVx.hasNext())
                            oVertLast = itVx.next();
                        return oVertLast;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get selected point or current position, getting nearSensPoint
     */
    public NewPointSource getNearSensPointOrCurrPos() {
        // Without a snap, a bare point with no snap type and distance 0 is returned at the current
        // position.
        NewPointSource oNearPoint = m_oNearSensPoint;
        if (oNearPoint != null)
            return oNearPoint;
        else {
            SnapType eNone = SnapType.eNone;
            final Point3D oAuxCurrPt = new Point3D();
            Point3D oCurrPoint = fillCurrentPosition(oAuxCurrPt);
            PointPosition oCurrPos = new PointPosition(oCurrPoint);
            oNearPoint = new NewPointSource(eNone, 0.0, oCurrPos);
            return oNearPoint;
        }
    }

    /**
     * Preferred Entity to Snap
     */
    public void setPreferredEntity(EntityItem oEntity) {
        // The preferred-entity UI changes at once; which point is snapped changes with the next
        // search result.
        m_oPreferredEntity = oEntity;
        updatePreferredEntityButton();
    }

    /**
     * Draws in layers, each skipped when options says so: guide lines through the snapped point,
     * sensible points in point-picking modes, the selection, the COGO preview, the window
     * rectangle, and finally the cursor on top.
     */
    public final void drawOverlay(Canvas canvas, PaintOptions options) {
        if (mManager == null) return;
        // Get the conversor
        final MapScreenConvert oManager = mManager.getPaintConverter();
        // A new draw utility is made on every pass for this canvas and paint converter;
        // highlightEntity and the point marks rely on it.
        m_oDrawUtility = new CogoDrawUtility(canvas, oManager, m_oPaint);
        // Draw near point lines
        if (options == null || !options.isSkipped()) {
            if (m_oNearSensPoint != null) {
                // One-pixel horizontal and vertical lines through the snapped pixel span the whole
                // view, light on dark backgrounds and dark otherwise.
                m_oPaint.setColor(getThemeColor(m_bDarkBackGnd ?
                        COLOR_LIN_NEAR_PT_LT :
                        COLOR_LIN_NEAR_PT_DK));
                m_oPaint.setStyle(Paint.Style.STROKE);
                m_oPaint.setStrokeWidth(1);
                //
                canvas.drawLine(m_oNearPointPixel.x, 0, m_oNearPointPixel.x, m_oBounds.height(),
                        m_oPaint);
                canvas.drawLine(0, m_oNearPointPixel.y, m_oBounds.width(), m_oNearPointPixel.y,
                        m_oPaint);
            }
        }

        if (options == null || !options.isSkipped()) {
            // Sensible point markers are drawn only in point-picking modes; entity, side and
            // window modes show none.
            switch (m_eSelection) {
                case eNoSelection:
                case eSelectPoint:
                case eSelectOrAddPoint:
                case eSelectPointNode:
                case eSelectPointNodes:
                case eSelectVertex:
                    m_oExchange.m_oSensiblePointsList.draw(canvas, this);
                    break;
                default:
                    break;
            }
        }

        // Draw the selected entities
        if (options == null || !options.isSkipped()) {
            for (final EntityItem oEi : m_aoCogoEntities)
                highlightEntity(oEi);
            //Draw the selected points
            for (final LayerPoint oPt : m_aoCogoPointNodes) {
                m_oPaint.setColor(getThemeColor(COLOR_SELECTION));
                m_oPaint.setStyle(Paint.Style.STROKE);
                m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
                // Point nodes get a mark of 6 * DISPLAY_SCALE, which is 12 px at scale 2.
                m_oDrawUtility.drawPointMark(oPt.getPoint3D(), 6 * DISPLAY_SCALE);
            }
            //Entity under the cursor while selecting
            if ((m_eSelection == SelectionMode.eSelectEntity || m_eSelection == SelectionMode.eMultiSelEach)
                    && m_eCurrFingerprintAction != FingerprintAction.eNoAction) {
                // While entities are being picked and a button is shown, the entity under the
                // cursor is highlighted too.
                if (m_oNearSensPoint != null) {
                    EntityItem oEi = m_oNearSensPoint.getEntity();
                    if (oEi != null)
                        highlightEntity(oEi);
                }
            }
            //Segment under the cursor while selecting a side
            if (m_eSelection == SelectionMode.eSelectSide) {
                // While a side is being picked, the snapped segment is drawn in red only if the
                // session accepts the snapped position.
                if (m_oNearSensPoint != null) {
                    final boolean isValid = m_oCogo.acceptsPoint(m_oNearSensPoint.getPosition());
                    if (isValid) {
                        Segment oLine = m_oNearSensPoint.getSegment();
                        if (oLine != null) {
                            m_oPaint.setColor(getThemeColor(0xFFFF0000));
                            m_oPaint.setStyle(Paint.Style.STROKE);
                            m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
                            m_oDrawUtility.drawSegment(oLine);
                        }
                    }
                }
            }
        }
        // Work mode
        if (options == null || !options.isSkipped()) {
            if (m_eWork == WorkMode.eCogo && m_oCogo != null) {
                //
                final MapScreenConvert oConvert = mManager.getPaintConverter();
                // Errors from the session's preview are printed, so the window rectangle and the
                // cursor are still drawn.
                try {
                    m_oCogo.draw(canvas, oConvert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Draw area selection rectangles
        if (options == null || !options.isSkipped())
            drawAreaSelection(canvas);
        // Draw Cursor
        if ((options == null || !options.isSkipped()) && mCADCursor.isVisible()) {
            // Base, extras, fingerprint and shape are drawn in this order. The shape is a square
            // in entity and side picks and a cross otherwise, and both base and shape aim at the
            // snapped pixel if there is one.
            mCADCursor.drawCursorBase(
                    m_oPaint, canvas, (m_oNearSensPoint != null) ? m_oNearPointPixel : null
            );
            mCADCursor.drawCursorExtras(canvas);
            if (mCADCursor.isFingerMode()) {
                mCADCursor.drawFingerprint(canvas, m_oPaint);
            }
            if (mCADCursor != null) {
                mCADCursor.drawCursorShape(
                        (m_eSelection == SelectionMode.eSelectSide ||
                                m_eSelection == SelectionMode.eSelectEntity ||
                                m_eSelection == SelectionMode.eMultiSelEach) ?
                                CADCursor.CursorShape.Square : CADCursor.CursorShape.Cross,
                        m_oPaint, canvas, (m_oNearSensPoint != null) ? m_oNearPointPixel : null);
            }

        }
    }

    /**
     * Needs m_oDrawUtility from the current drawOverlay pass. Each entity is flushed right after
     * it is queued.
     */
    public final void highlightEntity(EntityItem oEi) {
        m_oPaint.setColor(getThemeColor(COLOR_SELECTION));
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
        m_oDrawUtility.drawEntity(oEi);
        m_oDrawUtility.flush();
    }

    /**
     * For the item at vertexPos, an arc is drawn as its arc, and any other position gets a
     * straight line to the cursor pixel. A missing item draws nothing.
     */
    public final void drawLineToEntity(Canvas oCanvas, PointList oEntity, int vertexPos, PointF oPtCursor) {
        final MapScreenConvert oConvert = mManager.getPaintConverter();
        // Draw line to inverse projection from 1 or 2 segments
        if (oEntity.hasItem(vertexPos)) {
            Object oVx = oEntity.getItem(vertexPos);
            if (oVx instanceof ArcEntity) {
                ArcEntity oArc = (ArcEntity) oVx;
                ArcData oData = oArc.getArcData();
                Objects.requireNonNull(oData);
                final float fAngleStart =
                        (float) Math.toDegrees(oData.sAngleRad);
                final float fAngleEnd =
                        (float) Math.toDegrees(oData.eAngleRad);
                final float fAngleSweepDegrees =
                        fAngleEnd - fAngleStart;
                final PointF oCenter = new PointF();
                oConvert.realToPixel(oCenter, oData.center);
                final int iRadius = (int) oConvert.Real2PixelLength(oData.radius);
                final RectF oRect = new RectF(
                        oCenter.x - iRadius,
                        oCenter.y - iRadius,
                        oCenter.x + iRadius,
                        oCenter.y + iRadius);
                // Angles are turned for the canvas: the start is 360 minus the start angle, and
                // the sweep is 360 minus the span, or minus the span when inverted. Example: start
                // 30 and end 120 give start 330 and sweep 270, or -90 when inverted.
                oCanvas.drawArc(oRect, (360 - fAngleStart), (oData.inverted ? 0 : 360) - fAngleSweepDegrees,
                        false, m_oPaint);
            } else {
                PointPosition oPos = PointPosition.from(oVx);
                if (oPos != null) {
                    final Point3D oDrawPoint = oPos.getPoint();
                    final PointF oPtPixel = new PointF();
                    oConvert.realToPixel(oPtPixel, oDrawPoint);
                    oCanvas.drawLine(oPtPixel.x, oPtPixel.y, oPtCursor.x, oPtCursor.y, m_oPaint);
                }
            }
        }
    }

    public final void drawAreaSelection(Canvas oCanvas) {
        switch (m_eSelection) {
            case eMultiSelAreaEnd:
                // draw the area selected on multiple selection by window (start area, current
                // cursor position)
                if (m_oAreaSelStart != null && m_aoMultiSelArea.size() >= 1) {
                    // The window spans from the first corner's pixel to the live cursor pixel,
                    // ordered so that left is less than right and top less than bottom.
                    final ReferencePoint oPtTemp = m_aoMultiSelArea.get(0);
                    final MapScreenConvert oManager = mManager.getPaintConverter();
                    final PointF oStart = new PointF();
                    oManager.realToPixel(oStart, oPtTemp);
                    //
                    final PointF oEnd = mCADCursor.getCursorPos();
                    final RectF oRcScr = new RectF(Math.min(oStart.x, oEnd.x),
                            Math.min(oStart.y, oEnd.y),
                            Math.max(oStart.x, oEnd.x),
                            Math.max(oStart.y, oEnd.y));
                    if (oEnd.x > oStart.x) // Selection area (blue)
                        m_oPaint.setColor(getThemeColor(0xFF0000FF));
                    else                   // Filter area (green)
                        m_oPaint.setColor(getThemeColor(0xFF00FF00));
                    m_oPaint.setAlpha(64); // 25% of 255 = 64
                    m_oPaint.setStyle(Paint.Style.FILL);
                    oCanvas.drawRect(oRcScr, m_oPaint);
                    //
                    m_oPaint.setAlpha(128); // 50% of 255 = 128
                    m_oPaint.setStyle(Paint.Style.STROKE);
                    m_oPaint.setStrokeWidth(2 * DISPLAY_SCALE);
                    m_oPaint.setPathEffect(getLineEffect());
                    //
                    oCanvas.drawRect(oRcScr, m_oPaint);
                    // back to Default style
                    m_oPaint.setAlpha(255); // 255 OPAQUE
                    m_oPaint.setPathEffect(null);
                    // draw one icon for the former point
                    final int iIconSize = (int) (30 * DISPLAY_SCALE);
                    m_oAreaSelStart.setBounds(
                            (int) (oStart.x - iIconSize / 2),
                            (int) (oStart.y - iIconSize + 2),
                            (int) (oStart.x + iIconSize / 2),
                            (int) (oStart.y + 2));
                    m_oAreaSelStart.draw(oCanvas);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Points whose pixel falls outside the view are skipped entirely.
     */
    public final void drawNearPoint(final NewPointSource oSensiblePoint, Canvas oCanvas) {
        final MapProjection oConversor = mManager.getPaintConverter();
        final Point3D oDrawPoint = oSensiblePoint.getPoint();
        final PointF oPtPixel = new PointF();
        oConversor.realToPixel(oPtPixel, oDrawPoint);
        if (m_oBounds.contains((int) oPtPixel.x, (int) oPtPixel.y)) {
            final Point3D oDrawProjection = oSensiblePoint.getProjectionPoint();
            // Projection snaps get a dashed line from the projected point to the snapped point.
            if (oSensiblePoint.getSnapType() == SnapType.eProjection && oDrawProjection != null) {
                m_oPaint.setColor(getThemeColor(COLOR_PROJECTION_LINE));
                m_oPaint.setStyle(Paint.Style.STROKE);
                m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
                m_oPaint.setPathEffect(getLineEffect());
                final PointF oPtProy = new PointF();
                oConversor.realToPixel(oPtProy, oDrawProjection);
                oCanvas.drawLine(oPtProy.x, oPtProy.y, oPtPixel.x, oPtPixel.y, m_oPaint);
                m_oPaint.setPathEffect(null);
            }
            //draw line to entity
            if (oSensiblePoint.getSnapType() == SnapType.eIntersProjected) {
                // Projected intersections get dashed lines from items 1 and 2 of the snapped
                // entity toward the point.
                final PointList oEntity =
                        oSensiblePoint.getPosition().getEntityPoints();
                if (oEntity != null) {
                    m_oPaint.setColor(getThemeColor(COLOR_PROJECTION_LINE));
                    m_oPaint.setStyle(Paint.Style.STROKE);
                    m_oPaint.setStrokeWidth(STROKE_HIGHLIGHT_LINE_WIDTH);
                    m_oPaint.setPathEffect(getLineEffect());
                    drawLineToEntity(oCanvas, oEntity, 1, oPtPixel);
                    drawLineToEntity(oCanvas, oEntity, 2, oPtPixel);
                    m_oPaint.setPathEffect(null);
                }
            }
            // Circles are filled and then stroked at SENSIBLE_CIRCLE_RADIUS for the listed snap
            // types, and other types get nothing. Icons are centred in a square twice
            // SENSIBLE_ICON_RADIUS wide, which is 42 px at scale 2.
            switch (m_eDrawNearPointType) {
                case eDrawNone:
                    break;
                case eDrawCircles:
                    switch (oSensiblePoint.getSnapType()) {
                        case eNearest:
                        case eProjection:
                        case eCircleCenter:
                        case eTangent:
                        case ePerpendicular:
                        case ePoint:
                        case eEndPoint:
                        case eMidPoint:
                        case eIntersection:
                        case eIntersProjected:
                        case eDeleteVertex:
                        case eMoveVertex:
                            m_oPaint.setColor(getThemeColor(COLOR_SENSIBLE_FILL));
                            m_oPaint.setStyle(Paint.Style.FILL);
                            oCanvas.drawCircle(oPtPixel.x, oPtPixel.y, SENSIBLE_CIRCLE_RADIUS,
                                    m_oPaint);
                            //
                            m_oPaint.setColor(getThemeColor(COLOR_SENSIBLE_STROKE));
                            m_oPaint.setStyle(Paint.Style.STROKE);
                            m_oPaint.setStrokeWidth(2);
                            oCanvas.drawCircle(oPtPixel.x, oPtPixel.y, SENSIBLE_CIRCLE_RADIUS,
                                    m_oPaint);
                            break;
                        default:
                            break;
                    }
                    break;
                case eDrawIcons: {
                    Drawable oDraw = m_mOSNAPDrawables.get(oSensiblePoint.getSnapType());
                    if (oDraw != null) {
                        //set the drawable bounds, it center in the rect!
                        oDraw.setBounds(
                                (int) (oPtPixel.x - SENSIBLE_ICON_RADIUS),
                                (int) (oPtPixel.y - SENSIBLE_ICON_RADIUS),
                                (int) (oPtPixel.x + SENSIBLE_ICON_RADIUS),
                                (int) (oPtPixel.y + SENSIBLE_ICON_RADIUS));
                        //
                        oDraw.draw(oCanvas);
                    }
                    break;
                }
                default:
                    throw new IllegalStateException("Unexpected value: " + m_eDrawNearPointType);
            }
        }
    }

    /**
     * Move the near point marker to the current sensible point and notify the activity.
     */
    public final void updateNearPoint() {
        //
        final MapProjection oConversor = mManager.getConverter();
        // Recomputes the snapped pixel and highlight, or clears both. The point is then recorded
        // as the last one drawn, so updateNearSensPoint can detect the next change, and its info
        // is shown in a live activity.
        if (m_oNearSensPoint != null) {
            final Point3D oDrawPoint = m_oNearSensPoint.getPoint();
            final PointF oPtPixel = new PointF();
            oConversor.realToPixel(oPtPixel, oDrawPoint);
            m_oNearPointPixel = (oPtPixel);
            setHighlight(m_oNearSensPoint.getPoint());
        } else {
            m_oNearPointPixel.set(-1, -1);
            clearHighlight();
        }
        m_oOldNearSensPt = m_oNearSensPoint;
        //
        final ActivityNewCAD oActGeo = getActivityNewCAD();
        if (!ActivityStateUtils.isFinishingOrDestroyed(oActGeo) && oActGeo != null)
            oActGeo.showNearPointInfo(m_oNearSensPoint);
        //
        invalidate();
    }

    /**
     * Start a new search of near points around the cursor.
     */
    public final synchronized void refreshNearPoints() {
        // With search enabled, the prepared exchange goes to the activity's search thread. A
        // rejected request is retried from a posted runnable, and a missing thread does nothing.
        // With search disabled or no activity, the snap is dropped and the button updated.
        final ActivityNewCAD oActivityNewCAD = getActivityNewCAD();
        if (oActivityNewCAD != null && !oActivityNewCAD.isFinishing() &&
                oActivityNewCAD.m_bSearchNearPointsEnabled) {
            final NearPointSearchThread oThread = oActivityNewCAD.m_oSearchNearPointsThread;
            if (oThread != null && !oThread.request(prepareExchange(false)))
                // The search could not be started, retry later
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshNearPoints();
                    }
                });
        } else {
            m_oNearSensPoint = null;
            updateActionButton();
        }
    }

    /**
     * Returns the snapped 2D point when asked for it and present; otherwise a new real point under
     * the cursor pixel.
     */
    public final ReferencePoint getSnapArea(boolean bUseNearPoint) {
        ReferencePoint oRet;
        //
        final NewPointSource oPoint = m_oNearSensPoint;
        if (bUseNearPoint && oPoint != null)
            oRet = oPoint.getPoint2D();
        else {
            final MapProjection oMap = mManager.getConverter();
            PointF oCpx = mCADCursor.getCursorPos();
            final float x = oCpx.x;
            final float y = oCpx.y;
            oRet = new ReferencePoint();
            oMap.pixelToReal(x, y, oRet);
        }
        return oRet;
    }

    /**
     * x is the first argument and y the second. The cursor follows, the map pans if the cursor
     * lands beyond the border, and the snap is updated.
     */
    public final void setCrossPosition(double dLng_, double lat_) {
        final MapScreenConvert oManager = mManager.getConverter();
        m_oCrossReal2D.set(dLng_, lat_);
        PointF oTemp = new PointF();
        oManager.realToPixel(oTemp, m_oCrossReal2D);
        mCADCursor.setCursorFromPixel(oTemp);
        autoPanAtBorder(true, false);
        //
        updateNearSensPoint(false);
        //
        invalidate();
    }

    /**
     * bReloadEntities resets the exchange and refills its data source, its DXF list (set to null)
     * and the visible real bounds. Otherwise the earlier values stay.
     */
    public final SnapExchange prepareExchange(boolean bReloadEntities) {
        final Scr2Map oManager = mManager.getConverter();
        if (bReloadEntities) {
            m_oExchange.reset();
            m_oExchange.m_oActiveProjectDataSource = m_oActiveProjectDataSource;
            m_oExchange.m_oListEntitiesDXF = null;
            fillViewBounds(m_oExchange.m_oDisplayRectReal);
        }
        //
        double dMinimumDistance = 0;
        // Radii are squared to compare with squared distances. Pixel settings are converted first:
        // if 20 px is 10 real units, the value passed is 100.
        if (m_bAnchor2NearPt) {
            if (ActivityNewCAD.s_bSnapPointsDistancePixel) {
                dMinimumDistance = oManager.Pixel2RealLength(ActivityNewCAD.s_dMaxSnapPointsDistanceValue);
                dMinimumDistance *= dMinimumDistance;
            } else {
                dMinimumDistance = ActivityNewCAD.s_dMaxSnapPointsDistanceValue;
                dMinimumDistance *= dMinimumDistance;
            }
        }
        double dMaximumDistance;
        if (ActivityNewCAD.s_bNearPointsDistancePixel) {
            dMaximumDistance = oManager.Pixel2RealLength(ActivityNewCAD.s_dMaxNearPointsDistanceValue);
            dMaximumDistance *= dMaximumDistance;
        } else {
            dMaximumDistance = ActivityNewCAD.s_dMaxNearPointsDistanceValue;
            dMaximumDistance *= dMaximumDistance;
        }
        int iCount = ActivityNewCAD.s_iMaxNearPointsCountValue;
        // The search point is the cursor's real X and Y, with the configured new point altitude as
        // Z.
        Point3D oRealPos = new Point3D(m_oCrossReal2D.getX(), m_oCrossReal2D.getY(), getNewPointAltitudeValue());
        //
        final ArrayList<Long> arrValidLayerRefs = new ArrayList<>();
        // Update layers to paint
        final CADProjectData oMiniCAD = m_oMiniCAD;
        if (oMiniCAD != null) {
            // Only the ids of visible CAD layers are passed, replacing the previous list.
            for (CADLayer aoCADLayer : oMiniCAD.getLayerManager().getLayers()) {
                if (aoCADLayer.isVisible())
                    arrValidLayerRefs.add(aoCADLayer.getId());
            }
        }
        //
        m_oExchange.m_dAnchorRadiusReal2 = dMinimumDistance;
        m_oExchange.m_dSearchRadiusReal2 = dMaximumDistance;
        m_oExchange.m_iMaxNearPointsCount = iCount;
        m_oExchange.m_oPointerRealPosNew = oRealPos;
        //
        m_oExchange.m_oValidLayersID.clear();
        m_oExchange.m_oValidLayersID.addAll(arrValidLayerRefs);
        //
        final CogoSession oCogo;
        // The reference point is the session's during COGO, else the last vertex of the open
        // entity, else null.
        if (m_eWork == WorkMode.eCogo && (oCogo = m_oCogo) != null) {
            m_oExchange.m_oReferencePoint = oCogo.getReferencePoint();
        } else {
            final EntityVertex oVertLast = getLastOpenEntityVertex();
            if (oVertLast != null)
                m_oExchange.m_oReferencePoint = new PointPosition(oVertLast);
            else
                m_oExchange.m_oReferencePoint = null;
        }
        //
        switch (m_eSelection) {
            // Snap mask by selection mode: the user's mask for free and point picks, nearest for
            // entity picks, lines for side picks, points for node picks, none for window corners,
            // and vertices for vertex picks. Other modes keep the previous mask.
            case eNoSelection:
            case eSelectPoint:
            case eSelectOrAddPoint:
                m_oExchange.m_iSNAP = m_iSnap;
                break;
            case eSelectEntity:
            case eMultiSelEach:
                m_oExchange.m_iSNAP = SnapType.eNearest.getMask();
                break;
            case eSelectSide:
                m_oExchange.m_iSNAP = SnapType.eNearLine.getMask();
                break;
            case eSelectPointNode:
            case eSelectPointNodes:
                m_oExchange.m_iSNAP = SnapType.ePoint.getMask();
                break;
            case eMultiSelAreaStart:
            case eMultiSelAreaEnd:
                m_oExchange.m_iSNAP = SnapType.eNone.getMask();
                break;
            case eSelectVertex:
                m_oExchange.m_iSNAP = SnapType.eVertex.getMask();
                break;
            default:
                break;
        }
        return m_oExchange;
    }

    public CogoSession getCurrCogo() {
        return m_oCogo;
    }

    /**
     * Forwards the cursor's selected button to the session as a COGO action. Ids that are not a
     * FingerprintAction are ignored.
     */
    public final void sendCogoAction() {
        if (m_oCogo != null) {
            final ActionButtonId eId = mCADCursor.m_eActionBtnSelected;
            if (eId instanceof FingerprintAction)
                m_oCogo.doAction(((FingerprintAction) eId).toCogoAction());
        }
    }

    /**
     * Right-handed: left and top use the cross border, and right and bottom the finger border;
     * left-handed swaps left and right. Example: 1080 by 1920 with cross 30 and finger 150 gives
     * (30, 30, 930, 1770), or (150, 30, 1050, 1770) left-handed.
     */
    public final void updateBorderRect() {
        mCADCursor.updateBorders();
        // Getting references
        Rect rcBorder = m_oBorderRect;
        final CADCursor oCursor = mCADCursor;
        Rect toAssign = new Rect();
        toAssign.set(oCursor.m_bUseLeftHand ? oCursor.m_iFingerBorder : oCursor.m_iCrossBorder,
                oCursor.m_iCrossBorder,
                m_oBounds.width() - (oCursor.m_bUseLeftHand ? oCursor.m_iCrossBorder : oCursor.m_iFingerBorder),
                m_oBounds.height() - oCursor.m_iFingerBorder);
        rcBorder.set(toAssign);
        // A dirty refresh is posted, so the cursor is clamped to the new border on the next loop
        // pass.
        if (mManager != null)
            post(new Runnable() {
                @Override
                public void run() {
                    refreshMap(DrawPanelViewCAD.this);
                }
            });
    }

    public final NewPointSource getCurrentNearSensPoint() {
        return m_oNearSensPoint;
    }

    //-------------------------------------------------------------------------------------------
    // Public setters
    //-------------------------------------------------------------------------------------------
    /**
     * Change the background color.
     *
     * @param bDark true for black, false for White.
     */
    public void setDarkBackground(boolean bDark) {
        m_bDarkBackGnd = bDark;
    }

    public void setUseLeftHand(boolean bUse) {
        // Handedness moves the finger border to the other side, so the rectangle is rebuilt.
        mCADCursor.m_bUseLeftHand = bUse;
        updateBorderRect();
    }

    @Override
    public void setOperatingMode(DrawPanelViewBase.OperatingMode value) {
        // Entering Geo-Ref sets the forced add action used by updateActionButton for type 1.
        super.setOperatingMode(value);
        //
        if (value == DrawPanelViewBase.OperatingMode.eGeoRef)
            m_bForceActionAddPoint = true;
    }

    @Override
    public void setEntitiesSelected(EntityCollection oEntitiesSelected) {
        // Replaces the selection; null or empty input leaves it empty.
        m_aoCogoEntities.clear();
        // Add valid entities
        if (oEntitiesSelected != null && !oEntitiesSelected.isEmpty()) {
            m_aoCogoEntities.addAllEntities(oEntitiesSelected);
        }
    }

    /**
     * Change the size of the fingerPrint button. And refresh the limits.
     *
     * @param eMode the size of the fingerPrint button.
     */
    public void setFingerprintSize(PointStakeoutDisplayMode eMode) {
        // The fingerprint size changes the cursor borders, so the rectangle is rebuilt.
        mCADCursor.m_eFingerprintSize = eMode;
        updateBorderRect();
    }

    public void setActionButton(FingerprintAction eAction) {
        mCADCursor.m_eActionBtnSelected = eAction;
    }

    // Other names of the members above, as other callers name them.

    /**
     * The work modes under the name the CAD screen uses (the values are WorkMode's).
     */
    public interface Work {
        /**
         * Each constant is the WorkMode value of the same name, and WorkMode implements this
         * interface.
         */
        WorkMode eNoWork = WorkMode.eNoWork;
        WorkMode eDraw = WorkMode.eDraw;
        WorkMode eCogo = WorkMode.eCogo;
    }

    /**
     * The selection modes under the name the CAD screen uses (the values are SelectionMode's;
     * eMultiSelEntities is the one-by-one entity selection eMultiSelEach).
     */
    public interface Selection {
        SelectionMode eNoSelection = SelectionMode.eNoSelection;
        SelectionMode eSelectPoint = SelectionMode.eSelectPoint;
        SelectionMode eSelectOrAddPoint = SelectionMode.eSelectOrAddPoint;
        SelectionMode eSelectPointNode = SelectionMode.eSelectPointNode;
        SelectionMode eSelectPointNodes = SelectionMode.eSelectPointNodes;
        SelectionMode eSelectVertex = SelectionMode.eSelectVertex;
        SelectionMode eSelectSide = SelectionMode.eSelectSide;
        SelectionMode eSelectEntity = SelectionMode.eSelectEntity;
        SelectionMode eMultiSelEntities = SelectionMode.eMultiSelEach;
        SelectionMode eMultiSelAreaStart = SelectionMode.eMultiSelAreaStart;
        SelectionMode eMultiSelAreaEnd = SelectionMode.eMultiSelAreaEnd;
    }

    /**
     * The selection mode a window selection (eMultiSelAreaStart) stands for: point nodes or
     * entities (eNoSelection when none).
     */
    public SelectionMode m_eSelectionType = SelectionMode.eNoSelection;

    public final void endCogo() {
        endCogoProcess();
    }

    public final void resetWork() {
        resetWorkState();
    }

    /**
     * The near point search finished a pass: a copy of its results is taken over on the main
     * thread (onNearPointsFound).
     */
    public final void onSearchFinished(final com.bratania.cubeminicad.SnapCollector oRequest) {
        // The result is copied into a new exchange and handed to onNearPointsFound on the main
        // thread, either directly or by posting.
        final SnapExchange oResult = new SnapExchange();
        oResult.copyFrom(true, oRequest);
        if (Looper.myLooper() == Looper.getMainLooper())
            onNearPointsFound(oResult);
        else
            post(() -> onNearPointsFound(oResult));
    }

    /**
     * Sets the work again after an input. With a session it becomes the running COGO command and
     * starts; with null a running command goes on, and work marked eCogo without a command goes
     * back to no work. bRefresh redraws the view and its message bar.
     */
    public final void restartWork(final CogoSession oCogo, final boolean bRefresh) {
        // The session is installed before it starts, so requests it sends from start find m_oCogo
        // set and are not ignored by handleCogoRequest.
        if (oCogo != null) {
            m_eWork = WorkMode.eCogo;
            m_oCogo = oCogo;
            oCogo.start();
        } else if (m_eWork == WorkMode.eCogo && m_oCogo == null) {
            m_eWork = WorkMode.eNoWork;
        }
        updateActionButton();
        if (bRefresh) {
            updateView(false);
            updateMessageBar();
        }
    }

    public final void toggleSnapType(SnapType eSnap) {
        toggleSnap(eSnap);
    }

    public final SnapExchange getExchange() {
        return m_oExchange;
    }

    /**
     * Clears the COGO selection (entities and point nodes) and redraws.
     */
    public final void clearSelection() {
        m_aoCogoEntities.clear();
        m_aoCogoPointNodes.clear();
        postInvalidate();
    }

    /**
     * Redraws; with bForce the near point is searched again first.
     */
    public final void updateView(boolean bForce) {
        updateNearSensPoint(bForce);
        postInvalidate();
    }

    public final void postRedraw() {
        postInvalidate();
    }

    /**
     * The COGO preview is drawn by the running command on each redraw: a redraw clears it.
     */
    public final void clearCogoPreview() {
        postInvalidate();
    }

    /**
     * The host switched adding a survey point with each CAD point: the action button follows.
     */
    public final void updateAddSurveyPointMode() {
        updateActionButton();
        postInvalidate();
    }

    /**
     * Centres the map and the cross on the real point (x east, y north).
     */
    public final void centerOn(Point3DNative oPt) {
        if (oPt == null)
            return;
        // X is east and Y is north. The cursor then moves to the view centre, which now maps to
        // this point.
        final MapScreenConvert oManager = mManager.getConverter();
        oManager.SetRealCenter(oPt.getX(), oPt.getY());
        moveCursorTo(getWidth() / 2, getHeight() / 2, false);
    }

    /**
     * Centres the map and the cross on the point north, east.
     */
    public final void moveToPoint(double dNorth, double dEast) {
        final MapScreenConvert oManager = mManager.getConverter();
        // Arguments are north then east, but SetRealCenter takes east first, so (4000, 500)
        // centres on x 500, y 4000.
        oManager.SetRealCenter(dEast, dNorth);
        moveCursorTo(getWidth() / 2, getHeight() / 2, false);
    }

    public void setKeepCurrentZoom(boolean bNew) {
        m_bKeepCurrentZoom = bNew;
    }

    public Integer getMessageBarIcon() {
        // Window corners always show the area icon. One-by-one selection shows its icon only when
        // no work icon is set.
        int iRet = m_iMsgBarWorkIconResID;
        switch (m_eSelection) {
            case eMultiSelAreaStart:
            case eMultiSelAreaEnd:
                iRet = R.id.btn_cogo_selection_area;
                break;
            case eMultiSelEach:
                if (m_iMsgBarWorkIconResID == 0)
                    iRet = R.id.btn_cogo_selection_each;
                break;
            default:
        }
        return iRet;
    }


    // Inner Classes
    public enum PointerType {
        eCross,
        eSquare;
    }

    public enum SelectionMode implements Selection {
        eNoSelection,
        eSelectPoint,
        eSelectOrAddPoint,
        eSelectPointNode,
        eSelectPointNodes,
        eSelectVertex,
        eSelectSide,
        eSelectEntity,
        eMultiSelEach,
        //first corner of a window selection
        eMultiSelAreaStart,
        //second corner of a window selection
        eMultiSelAreaEnd

    }

    public enum FingerprintAction implements ActionButtonId {
        eNoAction,
        eInformation,
        eSelectionOK,
        eSelectionAdd,
        eSelectionRemove,
        eObjectAdd,
        eObjectDelete,
        eCogoClose
        ;

        private static final FingerprintAction[] mValues = FingerprintAction.values();

        @Override
        public final int asInt() {
            // The int is the ordinal, so reordering the constants changes it.
            return ordinal();
        }

        public final CogoSession.CogoAction toCogoAction(){
            // Maps each action to the COGO action of the same name. eNoAction and anything else
            // map to eNoAction.
            switch (this){
                case eInformation:
                    return CogoSession.CogoAction.eInformation;
                case eObjectAdd:
                    return CogoSession.CogoAction.eObjectAdd;
                case eObjectDelete:
                    return CogoSession.CogoAction.eObjectDelete;
                case eSelectionAdd:
                    return CogoSession.CogoAction.eSelectionAdd;
                case eSelectionOK:
                    return CogoSession.CogoAction.eSelectionOK;
                case eSelectionRemove:
                    return CogoSession.CogoAction.eSelectionRemove;
                case eCogoClose:
                    return CogoSession.CogoAction.eCogoClose;
                case eNoAction:
                default:
                    return CogoSession.CogoAction.eNoAction;
            }
        }
    }

    /**
     * The states m_eWork moves through: idle, drawing an entity, or running a COGO command.
     */
    public enum WorkMode implements Work {
        eNoWork,
        eDraw,
        eCogo

    }
}
