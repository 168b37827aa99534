/*
 * An abstract Android View that draws survey map content over an optional background map from
 * Google Maps, Bing Maps or OpenStreetMap and keeps that map in step with its own screen-to-grid
 * converter. init builds a MapManager whose mActiveSMC converts between screen pixels and grid
 * coordinates, and the zoom methods lock it, change it and unlock it. refresh and adjustDrawScale
 * compare the view's metres per pixel with each provider's finest scale and then move the
 * provider's camera, post a snapshot task, or drop the snapshot and make the background
 * transparent. onDraw draws each frame either through a MultiBufferedPainter or by calling
 * drawContent between the manager's beginDraw and endDraw. Sensor azimuth smoothing, stakeout
 * dispatch, tap modes and the zoom-to-all and zoom-to-fit extents are handled here as well.
 */
package com.bratania.survey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.microsoft.maps.Geopoint;
import com.microsoft.maps.MapAnimationKind;
import com.microsoft.maps.MapScene;
import com.microsoft.maps.MapView;
import com.microsoft.maps.OnMapSceneCompletedListener;
import com.bratania.App;
import com.bratania.Features;
import com.bratania.base.ActiveProjectDataSource;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.CoordinateResult;
import com.bratania.base.DrawOptionSet;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.BackgroundMapType;
import com.bratania.cube.config.ConfigInstance;
import com.bratania.cube.config.ConfigLoader;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.GeoBounds;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.RealDelta;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.ScreenPoint;
import com.bratania.cubebasedefs.ViewBounds;
import com.bratania.cubebasedefs.bounds.Bounds2D;
import com.bratania.cubebasedefs.bounds.BoundsRequest;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.bounds.ZoomBounds;
import com.bratania.cubebasedefs.layer.LayerPainter;
import com.bratania.cubebasedefs.mapview.MapRefreshable;
import com.bratania.cubebasedefs.mapview.MapScreenBase;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.MiniCADPainterSettings;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.layer.LayerConfigManager;
import com.bratania.layer.LayerRegistry;
import com.bratania.mapview.BingZoomableSnapshot;
import com.bratania.mapview.GoogleZoomableSnapshot;
import com.bratania.mapview.GpsMovementPointer;
import com.bratania.mapview.OSMZoomableSnapshot;
import com.bratania.mapview.TpsMovementPointer;
import com.bratania.mapview.ViewTouchListener;
import com.bratania.objpool.ObjectPool;
import com.bratania.objpool.PooledBlh;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.CoordinateSystem;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.data.PointDataManager;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxbasenative.swig.Rect2DNative;
import com.bratania.stxbasenative.swig.Scr2MapMode;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;
import com.bratania.stxrefsys.imp.ReferenceSystems;
import com.bratania.stxrefsys.projections.MapProjections;
import com.bratania.stxspecialprjlib.dualhead.DualHead;
import com.bratania.survey.stakeout.AimProvider;
import com.bratania.survey.stakeout.GeologyLineStakeoutManager;
import com.bratania.survey.stakeout.LineStakeoutManager;
import com.bratania.survey.stakeout.PegPointStakeoutManager;
import com.bratania.survey.stakeout.StakeoutController;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import com.bratania.survey.stakeout.road.RoadStakeoutState;
import com.bratania.survey.triangle.TriangleManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;

public abstract class DrawPanelViewBase extends View implements MapRefreshable
{
    public DrawPanelViewBase(Context context, AttributeSet attrs, int defStyle)
    {
        // init runs after super so that isInEditMode, getResources and setOnTouchListener are
        // usable. Every method that reads mManager depends on init having run, and in the layout
        // editor init returns early and leaves mManager null.
        super(context, attrs, defStyle);
        init();
    }
    
    public DrawPanelViewBase(Context context, AttributeSet attrs)
    {
        // Same set-up as the three-argument constructor, with the default style.
        super(context, attrs);
        init();
    }
    
    /**
     * Stored by setOperatingMode in m_eOperatingMode; the view starts in eNormal.
     */
    public enum OperatingMode
    {
        eNormal,
        eCAD,
        eGeoRef,
    }

    /**
     * What a single tap on the map is set to do. setOnScreenSingleClickMode turns NewPointAtPos
     * and SelectDrawingEntity into NoAction when it is given no listener.
     */
    public enum SingleClickMode
    {
        NoAction,
        NewPointAtPos,
        SelectPoint,
        SelectDrawingEntity,
        SetFakePosPoint,
    }

    /**
     * What a touch on the map does for the screen that set it (NoAction: only pan and zoom).
     */
    public enum TouchAction
    {
        NoAction,
    }

    /**
     * Sets what a touch on the map does for owner. NoAction, the only action, is what a touch
     * does anyway (pan and zoom), so nothing is kept.
     */
    public final void setTouchAction(TouchAction action, Object owner) {
    }

    //
    protected static final String   TAG                                                 = "DrawPanelViewBase";

    //
    private final PaintCache        mPaintCache = new PaintCache();

    /** The paints of the map layers. */
    public final PaintCache getPaintCache() {
        return mPaintCache;
    }

    /**
     * Final, so getDrawOptionSet always returns this same instance for the life of the view.
     */
    private final DrawOptionSet     mDrawOptions                                        = new DrawOptionSet();
    protected  boolean              mPaused                                             = true;
    /**
     * Set once in init. When true, onDraw draws through MultiBufferedPainter; when false, it calls
     * drawContent directly inside beginDraw and endDraw.
     */
    protected  boolean              mPaintIsThreaded;                                  
    /**
     * Built in init by createAimProvider, which subclasses can override.
     */
    protected  AimProvider          mAimProvider;
    /**
     * At most one highlighted element at a time: setHighlight replaces it, clearHighlight nulls
     * it, and both invalidate the view.
     */
    protected  HighlightElement     mHighlightElement;
    /**
     * Created in init; holds the active screen-to-map converter mActiveSMC, the data source and
     * the interaction listener used throughout this class.
     */
    protected  MapManager           mManager; 
    /**
     * Assigned with the fragment in setGoogleMap inside synchronized(this), to match the
     * synchronized getGoogleMap. adjustDrawScale can also set it to null when no valid latitude
     * can be computed.
     */
    protected  GoogleMap            mGoogleMap                                          = null;
    protected  SupportMapFragment   mGoogleMapFragment                                  = null;                      
    /**
     * Volatile because it is replaced, released and nulled in several methods, so a write made on
     * one thread is seen by the others.
     */
    protected volatile GoogleZoomableSnapshot mGoogleMapsZoomableSnapshot                        = null;
    /**
     * adjustDrawScale sets it to true before posting the Google snapshot task and sets it back to
     * false only if post throws. Unless it is reset elsewhere, no later Google snapshot task is
     * posted.
     */
    protected volatile boolean      mGoogleSnapshotPending                              = false; // Se true significa che è stato postato un "Automap snapshot refresh task"
    /**
     * Replaced by the map's own getMaxZoomLevel in setGoogleMap; adjustDrawScale uses it for both
     * the scale limit and computeZoom.
     */
    protected float                 MaxGoogleMapsZoomLevel                              = 19.0f;
    protected MapView               mBingMapsNew                                        = null;
    /**
     * Replaced with null by setBingMapNew, released and nulled by releaseMapSnapshots and by the
     * coarse-scale branch of adjustDrawScale.
     */
    protected volatile BingZoomableSnapshot mBingMapsNewZoomableSnapshot                        = null;
    /**
     * Guards the Bing snapshot: adjustDrawScale sets it inside synchronized(this) before posting a
     * BingSnapshotTask, and only resetBingMapsCapture or a failed post clears it, so at most one
     * capture is outstanding.
     */
    private volatile boolean        mInsideBingMapsCapture                              = false;
    /**
     * Set back to 19 by setBingMapNew every time a Bing map is attached.
     */
    protected float                 MaxBingMapsZoomLevel                                = 19.0f;
    protected org.osmdroid.views.MapView mOSMMap                                        = null;
    protected volatile OSMZoomableSnapshot mOSMMapsZoomableSnapshot                          = null;
    /**
     * Set back to 20 by setOSMMap every time an OpenStreetMap view is attached.
     */
    protected float                 MaxOSMMapsZoomLevel                                 = 20.0f;
    protected GpsMovementPointer    mGPSMovementPointer                                 = new GpsMovementPointer();
    protected final TpsMovementPointer mTPSMovementPointer                              = new TpsMovementPointer();
    protected final ViewTouchListener  mViewTouchListener                               = new ViewTouchListener();                                
    protected final MiniCADPainterSettings mMiniCADPainterSettings                      = new MiniCADPainterSettings();                               
    /**
     * NaN means no sensor reading has arrived yet, which makes setSensorAzimuthDeg take its first
     * reading as is instead of smoothing it. getAzimuthRadians returns it only when GPS is not
     * enabled.
     */
    protected double                m_dSensorAzimuthRadians                             = Double.NaN; // -pi - +pi
    protected ActiveProjectDataSource m_oActiveProjectDataSource                        = null;
    /**
     * Written by setOperatingMode.
     */
    protected OperatingMode         m_eOperatingMode                                    = OperatingMode.eNormal;
    /**
     * Only setOnScreenSingleClickMode changes it, and it may store a mode other than the one it
     * was asked for.
     */
    protected SingleClickMode       mOnScreenSingleClickMode                            = SingleClickMode.NoAction;
    /**
     * Cleared on every setOnScreenSingleClickMode call and set again only for modes that use a
     * listener.
     */
    protected LayersSelectListener  mLayersSelectListener                               = null;
    /**
     * Starting at -1 makes the first call of setSensorAzimuthDeg that forces no rotation run
     * adjustDrawScale at once instead of waiting 200 ms.
     */
    protected volatile long         mLastAutoMapUpdateTime                              = -1L; // Ultimo aggiornamento automatico della mappa
    /**
     * True while onDraw is drawing a frame; the finally blocks in onDraw reset it even when
     * drawing throws.
     */
    private volatile boolean        mInsideOnDraw                                       = false;
    protected final boolean         mUseMultiBufferedPaint                              = true;
    protected MultiBufferedPainter  mThreadedPaint_MultiBuffered                        = null;
    protected DoubleBufferedPainter mThreadedPaint_DoubleBuffered                       = null;
    /**
     * onDraw returns without drawing while this is true. updateBingMapsView sets it around its
     * coordinate conversion and scene request and returns early if it is already set, so that call
     * never nests in itself.
     */
    private volatile boolean        mInsideDraw                                         = false;
    /**
     * True from the Bing beginSetScene request until its completion listener calls
     * clearBingSceneRunning; while it is set, updateBingMapsView does nothing, so only one scene
     * change is in flight at a time.
     */
    private volatile boolean        mBingSetSceneIsRunning                              = false;
    protected SchemaDrawer          mSchemaDrawer                                       = null;
    
    /**
     * Static with the view as argument so it can be called without a reference held inside the
     * instance. Until it runs after a posted capture, adjustDrawScale posts no further Bing
     * snapshot task.
     */
    public static void resetBingMapsCapture(DrawPanelViewBase oView)
    {
        oView.mInsideBingMapsCapture = false;
    }
    
    /**
     * Called from the OnMapSceneCompletedListener in updateBingMapsView whatever the success flag
     * is, so a failed scene change also unblocks later updates.
     */
    public static void clearBingSceneRunning(DrawPanelViewBase oView)
    {
        oView.mBingSetSceneIsRunning = false; 
    }
    
    public static void drawLabel(Canvas canvas, Paint paint, float x, float y, float fontSz, float padding, String text)
    {
        // The background and frame colours go through getThemeColor so the active configuration
        // can map them; the text takes the frame colour.
        int BoxBG = DrawPanelViewBase.getThemeColor(AppConfig2.colorBrataniaBlue);
        int BoxFrame = DrawPanelViewBase.getThemeColor(Color.WHITE);
        int textColor = BoxFrame;
        drawBoxLabel(canvas, paint, x, y, fontSz,  padding, text, BoxBG, BoxFrame, textColor );            
    }

    /**
     * Draws a text label in a box of the given colours (text, box background, frame), offset down
     * and right from (x, y).
     */
    public final void drawLabel(Canvas canvas, Paint paint, float x, float y, float fontSz, float padding, String text, int textColor, int BoxBG, int BoxFrame)
    {
        // drawBoxLabel takes background, frame and then text colour, so the text-first parameters
        // of this method are passed on in that order.
        drawBoxLabel(canvas, paint, x, y, fontSz, padding, text, BoxBG, BoxFrame, textColor);
    }

    /**
     * Draws a callout label of the given colours (text, box background, frame) at (x, y), pushed
     * away from the point (linkX, linkY) it belongs to.
     */
    public final void drawLinkedLabel(Canvas canvas, Paint paint, float x, float y, float linkX, float linkY, float fontSz, float padding, String text, int textColor, int BoxBG, int BoxFrame)
    {
        // drawCalloutLabel takes background, frame and then text colour, so the text-first
        // parameters are reordered here.
        drawCalloutLabel(canvas, paint, x, y, linkX, linkY, fontSz, padding, text, BoxBG, BoxFrame, textColor);
    }

    /**
     * The label is pushed on from (x, y) along the direction that leads from (prevX, prevY) to (x,
     * y), so it sits on the side away from the previous point, in the same theme colours as
     * drawLabel.
     */
    public static void drawAngledLabel(Canvas canvas, Paint paint, float x, float y, float prevX, float prevY, float fontSz, float padding, String text)
    {
        int BoxBG = DrawPanelViewBase.getThemeColor(AppConfig2.colorBrataniaBlue);
        int BoxFrame = DrawPanelViewBase.getThemeColor(Color.WHITE);
        int textColor = BoxFrame;
        drawCalloutLabel(canvas, paint, x, y, prevX, prevY, fontSz,  padding, text, BoxBG, BoxFrame, textColor );            
    }
    
    public static void drawCalloutLabel(Canvas canvas, Paint paint, float x, float y, float prevX, float prevY, float fontSz, float padding, String text, 
                                        int BoxBG, int BoxFrame, int textColor)
    {
        // The vector from the previous point to (x, y) is scaled to unit length below. Example:
        // (x, y) = (100, 50) and prev = (97, 46) give delta (3, 4), length 5 and offsets (0.6,
        // 0.8).
        float deltaX    = x - prevX;
        float deltaY    = y - prevY;
        float sumSquare = deltaX*deltaX + deltaY*deltaY; 
        float length    = (float)Math.sqrt(sumSquare);  
        // Coincident points would divide by zero; with length forced to 1 both offsets become 0
        // and the label is centred on (x, y) itself.
        if( length == 0 )
            length = 1;
        float xoffset   = deltaX / length;
        float yoffset   = deltaY / length;
        float leaderLen = fontSz;
        
        // The centre moves twice the padding plus one font size along the direction. With the
        // example above, padding 4 and fontSz 20: xPos = 100 + 0.6*8 + 20*0.6 = 116.8 and yPos =
        // 50 + 0.8*8 + 20*0.8 = 72.4.
        float xPos  = x + xoffset*padding*2 + leaderLen*xoffset ;
        float yPos  = y + yoffset*padding*2 + leaderLen*yoffset ;

        // The corner radius is half the padding.
        float roundPadding = padding*0.5F;
        
        paint.setTextSize(fontSz);
        // Bold is set before getTextBounds so the measured box matches the bold text drawn below.
        paint.setFakeBoldText(true);
        Rect bbox = new Rect();
        paint.getTextBounds(text, 0, text.length(), bbox);
        // A negative inset grows the text bounds by 8 pixels on every side, so the box is 16
        // pixels wider and taller than the text whatever the padding.
        bbox.inset(-8, -8);

        // getTextBounds returns bounds relative to the text origin on the baseline. Shifting both
        // the box and the text origin by (xPos - cx, yPos - cy) centres the box on (xPos, yPos)
        // and keeps the text inside it.
        int cx = bbox.centerX();
        int cy = bbox.centerY();
        
        RectF roundRect = new RectF(bbox);
        roundRect.offset(xPos-cx, yPos-cy);
        
        
        // The fill is drawn first and the one-pixel frame over it, so the frame stays visible
        // along the edge.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BoxBG);
        canvas.drawRoundRect(roundRect, roundPadding, roundPadding, paint);
              
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BoxFrame);
        canvas.drawRoundRect(roundRect, roundPadding, roundPadding, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, xPos-cx, yPos-cy, paint);
        // Bold is turned off and the style set back to STROKE, but the caller's paint keeps the
        // new text size, the text colour and a stroke width of 1.
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    public static void drawBoxLabel(Canvas canvas, Paint paint, float x, float y, float fontSz, float padding, String text,
                                    int BoxBG, int BoxFrame, int textColor)
    {
        // Unlike the callout, the box is not centred: the text baseline starts at (x, y) plus 1.3
        // times the padding on both axes. Example: padding 10 puts the baseline start at (x + 13,
        // y + 13).
        float scaledPadding = padding * 1.3f;
        float xPos  = x + scaledPadding;
        float yPos  = y + scaledPadding;
        
        float roundPadding = padding*0.5F;
        
        paint.setTextSize(fontSz);
        paint.setFakeBoldText(true);
        Rect bbox = new Rect();
        // Bounds are measured in bold, relative to the baseline origin, and grown by 8 pixels per
        // side like the callout box.
        paint.getTextBounds(text, 0, text.length(), bbox);
        bbox.inset(-8, -8);

        RectF roundRect = new RectF(bbox);
        // Offsetting the baseline-relative bounds by (xPos, yPos) puts the box around the text
        // that drawText places at that same origin, so the box rises above yPos.
        roundRect.offset(xPos, yPos);
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BoxBG);
        canvas.drawRoundRect(roundRect, roundPadding, roundPadding, paint);
              
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BoxFrame);
        canvas.drawRoundRect(roundRect, roundPadding, roundPadding, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, xPos, yPos, paint);
        // Leaves the paint unbolded in STROKE style with the text size, text colour and stroke
        // width changed.
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.STROKE);
    }
    
    public final void zoomIn()
    {
        try
        {
            // nLock sits inside the try so the finally always runs nUnlock with the same name,
            // even when nLock or CenteredZoom throws; exceptions still propagate to the caller
            // here, unlike zoomInAt.
            mManager.mActiveSMC.nLock("ZoomIn");
            final double ZoomInFactor = 2.0D;
            // Factor 2.0; zoomOut passes 0.5 to the same call.
            mManager.mActiveSMC.CenteredZoom(ZoomInFactor);
        }
        finally
        {
            mManager.mActiveSMC.nUnlock("ZoomIn");
        }
    }    

    public final void zoomInAt(int x, int y)
    {        
        try
        {
            // All mActiveSMC calls of this method run inside one lock; any exception is printed
            // and the lock is still released.
            mManager.mActiveSMC.nLock("ZoomInCenteredAtEx");

            Rect screenRect = mManager.mActiveSMC.getScreenRect();

            // A window of a quarter of the screen size on each side of the tap, that is half the
            // screen's width and height in all. Example: an 800 x 480 screen and a tap at (400,
            // 240) give pixel corners (200, 120) and (600, 360).
            float widthOfRect = screenRect.width() * 25 / 100.0f;
            float heightOfRect = screenRect.height() * 25 / 100.0f;
            
            ReferencePoint topLeft = new ReferencePoint();
            MapScreenBase oDataMap = mManager.mActiveSMC;
            // Both window corners are converted to grid coordinates before ZoomRealRect, so the
            // zoom target is expressed in grid units, not pixels.
            oDataMap.pixelToReal(x - widthOfRect, y - heightOfRect, topLeft);

            ReferencePoint bottomRight = new ReferencePoint();
            mManager.mActiveSMC.pixelToReal(x + widthOfRect, y + heightOfRect, bottomRight);
            
            ViewBounds realRect = new ViewBounds(topLeft, bottomRight);
            
            mManager.mActiveSMC.ZoomRealRect(realRect);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            mManager.mActiveSMC.nUnlock("ZoomInCenteredAtEx");
        }
    }    

    public final void zoomOut()
    {
        try
        {
            // Same locking pattern as zoomIn with factor 0.5.
            mManager.mActiveSMC.nLock("ZoomOut");
            final double ZoomOutFactor = 0.5D;
            mManager.mActiveSMC.CenteredZoom(ZoomOutFactor);
        }
        finally
        {
            mManager.mActiveSMC.nUnlock("ZoomOut");
        }
    }

    public final void updateBingMapsView(double E, double N, float zoomLvl)
    {   
    	// Does nothing without a Bing map, while another call of this method is running or while
    	// an earlier scene change has not completed.
    	if( !mInsideDraw && !mBingSetSceneIsRunning && null != mBingMapsNew )
    	{
	        mInsideDraw = true;
	        try
	        {
	            // The grid position (N before E, height 0) is converted at the current
	            // reference-system epoch to latitude and longitude, which is what the Bing scene
	            // takes.
	            double eSur = ReferenceSystems.getEpoch();
	            // The pooled object is handed back through recycle once the scene has been
	            // requested.
	            PooledBlh oBLH = ObjectPool.getInstance().obtain();
	            CoordinateConverter coordConvert = CoordinateSystem.getConverter();
	            coordConvert.convert(N, E, 0, eSur, oBLH, null);
	            Geopoint geoPoint = new Geopoint(oBLH.getLatitude(), oBLH.getLongitude());
	            double azimuthRadians = 0;
	            // Without rotation the azimuth stays 0, but updateOrientation is still called and
	            // decides the orientation that is used.
	            if(MapManager.isRotationEnabled(this)) azimuthRadians = getAzimuthRadians();
	            double[] orientation = new double[1];
	            // updateOrientation writes the orientation to use, in degrees, into
	            // orientation[0].
	            mManager.updateOrientation(this, Math.toDegrees(azimuthRadians), orientation);
	            // The heading passed to the scene is the negated orientation with pitch 0, so the
	            // map turns opposite to the view's orientation.
	            MapScene mapScene = MapScene.createFromLocationAndZoomLevel(geoPoint, zoomLvl, Double.valueOf(-orientation[0]), Double.valueOf(0));
	            // Set before beginSetScene so that calls arriving before the completion listener
	            // runs return early.
	            mBingSetSceneIsRunning = true;
	            mBingMapsNew.beginSetScene(mapScene, MapAnimationKind.NONE, new OnMapSceneCompletedListener()
	            {
	                @Override public final void onMapSceneCompleted(boolean bSuccess)
	                {
	                	DrawPanelViewBase.clearBingSceneRunning(DrawPanelViewBase.this);
	                }
	            });
            
	            oBLH.recycle();
	        }
	        catch (Exception ex)
	        {
	            ex.printStackTrace();
	        }
	        finally
	        {
	            // mInsideDraw is cleared whether the request succeeded or threw, so onDraw and
	            // later calls are not blocked.
	            mInsideDraw = false;
	        }
    	}
    }
    
    public final void updateGoogleMapsView(double E, double N, float zoomLvl)
    {
        try
        {
            if( mGoogleMap != null )
            {
                // A NaN zoom leaves the Google map untouched.
                if( !Float.isNaN(zoomLvl) )
                {
                    //
                    //  Aggiorna Google map
                    //
                    double oMeanEpoch = ReferenceSystems.getEpoch();
                    PooledBlh oBlhLibrary = ObjectPool.getInstance().obtain();
                    CoordinateConverter pCoordConverter = CoordinateSystem.getConverter();
                    pCoordConverter.convert(N, E, 0.0f, oMeanEpoch, oBlhLibrary, null);
                    LatLng nuovaPos = new LatLng(oBlhLibrary.getLatitude(), oBlhLibrary.getLongitude());
                    final float nuovoZoom = zoomLvl;
                    
                    double dAzimuthDeg = 0;
                    if(MapManager.isRotationEnabled(this))dAzimuthDeg = Math.toDegrees(getAzimuthRadians());
                    double[] orientation = new double[1];
                    // updateOrientation writes the orientation in degrees into orientation[0].
                    mManager.updateOrientation(this, dAzimuthDeg, orientation);
                    
                    // Orientations within 0.05 degrees of zero, on either side, become exactly
                    // 0.05, so the bearing passed on is never exactly 0.
                    if(Math.abs(orientation[0]) < 0.05)orientation[0] = 0.05;
                 
                    // The bearing is the negated orientation, moved into 0 to 360. Example:
                    // orientation 30 gives -30 and then 330; the floor value 0.05 gives -0.05 and
                    // then 359.95.
                    float nuovoBearing = (float)-orientation[0]; 
                    if(nuovoBearing < 0)nuovoBearing += 360.0f; // google maps looks only in normalized values

                    //
                    //   Muovi effettivamente la mappa di Google solo se è cambiato qualcosa di significativo.
                    //
                    boolean bMooved = true;
                    // The camera is moved only when something differs: bearing by more than 0.02
                    // degrees, latitude or longitude by more than 1e-6 degrees (about 0.11 m of
                    // latitude), or a zoom that is not exactly equal. A null camera position
                    // always moves.
                    final CameraPosition cameraPos = mGoogleMap.getCameraPosition();
                    if( cameraPos != null )
                    {
                        double dBearingDiffDegs                  = Math.abs(cameraPos.bearing - nuovoBearing);   
                        if( dBearingDiffDegs > 0.02 )
                        {
                            bMooved = true;
                        }
                        else
                        {
                            double dLatDiffDegrees = Math.abs(cameraPos.target.latitude  - nuovaPos.latitude);
                            if( dLatDiffDegrees > 1.0e-6 )
                            {
                                bMooved = true;
                            }
                            else
                            {
                                double dLngDiffDegrees = Math.abs(cameraPos.target.longitude - nuovaPos.longitude);
                                if( dLngDiffDegrees > 1.0e-6 )
                                {
                                    bMooved = true;
                                }
                                else
                                {
                                    if( cameraPos.zoom != nuovoZoom )
                                    {
                                        bMooved = true;
                                    }
                                    else
                                    {
                                        bMooved = false;
                                    }
                                }
                            }
                            
                        }
                    }
                    
                    if( bMooved )
                    {
                        final CameraPosition.Builder cameraLastPos2Set = new CameraPosition.Builder();
                        cameraLastPos2Set.bearing(nuovoBearing);
                        cameraLastPos2Set.target(nuovaPos);
                        cameraLastPos2Set.zoom(nuovoZoom);
                        //
                        final CameraUpdate camUpd = CameraUpdateFactory.newCameraPosition(cameraLastPos2Set.build()); 
                        // moveCamera changes the view at once, with no animation.
                        mGoogleMap.moveCamera(camUpd);
                        
                    }

                    // Returned to the pool only on the path where the NaN check passed, because
                    // only there was it obtained.
                    oBlhLibrary.recycle();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public final void updateOSMMapView(double E, double N, float zoomLvl)
    {
        if( mOSMMap != null )
        {
            // Same grid-to-latitude/longitude conversion as the other providers, but this method
            // has no NaN zoom check and no change test: every call resets orientation, centre and
            // zoom.
            PooledBlh oBlhLibrary = ObjectPool.getInstance().obtain();
            double oMeanEpoch = ReferenceSystems.getEpoch();
            CoordinateConverter pCoordConverter = CoordinateSystem.getConverter();
            pCoordConverter.convert(N, E, 0.0f, oMeanEpoch, oBlhLibrary, null);

            IMapController                  mapController   = mOSMMap.getController();
            GeoPoint                        nuovaPos        = new GeoPoint(oBlhLibrary.getLatitude(), oBlhLibrary.getLongitude());
            
            double dAzimuthDeg = 0;
            if(MapManager.isRotationEnabled(this))dAzimuthDeg = Math.toDegrees(getAzimuthRadians());
            double[] orientation = new double[1];
            mManager.updateOrientation(this, dAzimuthDeg, orientation);
            // OpenStreetMap gets orientation[0] as it is, while Bing and Google are given its
            // negation.
            mOSMMap.setMapOrientation((float)orientation[0]);
            mapController.setCenter(nuovaPos);
            mapController.setZoom(zoomLvl);

            oBlhLibrary.recycle();
        }
    }

    public final void fillViewBounds(ViewBounds viewBounds)
    {
        MapScreenBase oDataMap = mManager.mActiveSMC;
        ReferencePoint viewPortUL = new ReferencePoint();
        ReferencePoint viewPortBR = new ReferencePoint();   
        // Uses the pixel corners (0, 0) and (getWidth(), getHeight()) of this view rather than the
        // converter's own screen rectangle.
        oDataMap.pixelToReal(0F,0F,viewPortUL);
        float w = getWidth();
        float h = getHeight();
        oDataMap.pixelToReal(w,h,viewPortBR);
        viewBounds.set(viewPortUL, viewPortBR);
    }  
    
    public static int getThemeColor(int color)
    {
        // Lets the active configuration map a base colour to the one the theme uses.
        ConfigInstance cfg = ConfigInstance.get();
        return cfg.getColor(color);
    }    
    
    public void init()
    {
     // don't do anything in Android Studio design mode
        if (isInEditMode())
        {
            // In the layout editor nothing is built, so mManager, the aim provider and the touch
            // listener all stay null.
            return;
        }        
        
        // set the background color
        setBackgroundColor(ConfigInstance.get().getBackgroundColor());
        
        // createAimProvider is overridable and runs here during construction, before a subclass's
        // own field initialisers.
        mAimProvider = createAimProvider();
        
        //
        //  Stabilisce se supportiamo il paint "MultiBuffered"
        //
        mPaintIsThreaded = AppConfig.isMultiBufferSupported() && AppConfig.hasFeature(6);
        if(!mPaintIsThreaded) mPaintIsThreaded = AppConfig.isCubeSpProject();

        // The data source is created here, given to the MapManager and then kept through
        // setActiveProjectDataSource.
        ActiveProjectDataSource activeDataSrc = new ActiveProjectDataSource("pln.srvsmc");
        MapManager mapMngr = new MapManager(this, activeDataSrc);
        
        // viewer conversions
        if (AppConfig.isCrossSectionEnabled())
        {
            MapScreenConvert oDataMap = new MapScreenConvert("sct.roads.crosssection", Scr2MapMode.Section);
            mapMngr.mSMCSelector.register("sct.roads.crosssection", oDataMap);
            oDataMap.setRefresher(this);
            // ========================================================
            oDataMap = new MapScreenConvert("sct.roads.profile", Scr2MapMode.Section);
            mapMngr.mSMCSelector.register("sct.roads.profile", oDataMap);
            oDataMap.setRefresher(this);
        }
        
        // mManager is assigned before setActiveProjectDataSource, whose manager update only runs
        // when mManager is not null.
        mManager = mapMngr;
        
        setActiveProjectDataSource(activeDataSrc);
        
        //
        //  Imposta le dimensioni del minicad
        //
        Context appCtx = AppConfig2.getContext();
        Resources oRes = appCtx.getResources();
        // MiniCAD label sizes, format strings and unit labels come from resources and the unit
        // converter once, at construction.
        mMiniCADPainterSettings.fontSzForAutoLabels = oRes.getDimensionPixelSize(R.dimen.font_size_12sp);
        mMiniCADPainterSettings.areaFmtStr          = oRes.getString(R.string.cad_area_fmt);
        mMiniCADPainterSettings.perimeterFmtStr     = oRes.getString(R.string.cad_perimeter_fmt);
        mMiniCADPainterSettings.areaUnitStr         = UnitConverter.getAreaUnitLabel();
        mMiniCADPainterSettings.perimeterUnitStr    = UnitConverter.getLengthUnitLabel();
        mMiniCADPainterSettings.enableHighlightFeature = AppConfig.hasFeature(5);
        //
        final TouchHandler oTouchHandler = new TouchHandler(this);
        mViewTouchListener.setListener(oTouchHandler);
        setOnTouchListener(mViewTouchListener);
        //
        mHighlightElement = null;
    }

    public final void updateMapOrientation()
    {
        try
        {
            double dAzimuthDeg = 0;
            if(MapManager.isRotationEnabled(this))dAzimuthDeg = Math.toDegrees(getAzimuthRadians());
            // A null result array, since only the side effect on the manager is needed here;
            // exceptions are printed and swallowed.
            mManager.updateOrientation(this, dAzimuthDeg, null);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public void setActiveProjectDataSource(ActiveProjectDataSource oActiveSource)
    {
        // Keeps the view's copy and, once the manager exists, the manager's copy and its source id
        // in step.
        m_oActiveProjectDataSource = oActiveSource;
        if (mManager != null)
        {
            mManager.mActiveProjectDataSource = oActiveSource;
            mManager.setDataSourceId(oActiveSource.getSourceId());
        }
    }
    
    public final void resetMapViews()
    {
        try
        {
            if( mManager != null )
            {
                // After the manager reset, the orientation is set back to 0 degrees.
                mManager.reset();
            }
            mManager.updateOrientation(this, Math.toDegrees(0), null);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public final void releaseMapSnapshots()
    {
        try
        {
            // Each snapshot is released and nulled so adjustDrawScale builds a new one. Google and
            // Bing also get onLowMemory on their views; all steps share one try, so an exception
            // skips the steps after it.
            if( mGoogleMapsZoomableSnapshot != null )
            {
                mGoogleMapsZoomableSnapshot.release();
                mGoogleMapsZoomableSnapshot = null;
            }
            if( mGoogleMapFragment != null )
            {
                mGoogleMapFragment.onLowMemory();
            }
            if( mBingMapsNewZoomableSnapshot != null )
            {
                mBingMapsNewZoomableSnapshot.release();
                mBingMapsNewZoomableSnapshot = null;
            }
            if( mBingMapsNew != null )
            {
                mBingMapsNew.onLowMemory();
            }
            if( mOSMMapsZoomableSnapshot != null )
            {
                mOSMMapsZoomableSnapshot.release();
                mOSMMapsZoomableSnapshot = null;
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public final void setGoogleMap(GoogleMap oGMap, SupportMapFragment googleMapFragment)
    {
        // Synchronized to match getGoogleMap. The snapshot is dropped because it belongs to the
        // previous map.
        synchronized (this)
        {
            mGoogleMap           = oGMap;
            mGoogleMapFragment   = googleMapFragment;
            mGoogleMapsZoomableSnapshot   = null; //su ogni refresh fa ricalcolare lo snapshot
        }
        
        try
        {
            // The views are reset on every call, including when the map is set to null; only a
            // non-null map reads its maximum zoom and triggers a dirty refresh.
            resetMapViews();
            if( mGoogleMap != null )
            {
                MaxGoogleMapsZoomLevel = mGoogleMap.getMaxZoomLevel();
                refresh(Scr2MapRefreshReason.DirtyRefresh);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public final void adjustDrawScale()
    {
        DrawPanelViewBase oView     = this;
        DeviceType eDevType         = App.getInstance().getDeviceType();
        WorkMode eWorkMode          = SurveyController.getInstance().getWorkMode();

        //#####################################################################################################
        //
        //                                          Google Maps
        //
        //#####################################################################################################
        if( mManager.getVisibility(eDevType, eWorkMode).bBackgroundMap )
        {
            if( mGoogleMap != null )
            {
                MapScreenConvert oViewerMap = oView.mManager.mActiveSMC;
                // Computed before taking the lock. NaN or 0 means one of the five sampled screen
                // points had no usable latitude.
                double oAverageLatitude = oView.getAverageLatitude();
                boolean bAverageLatitudeIsOk = false;
                // Default used if reading the scale from the converter throws before it is
                // assigned.
                double oAverageMeterPerPixel = 1000.0;
                {
                    try
                    {
                        oViewerMap.nLock("AdjustDrawScale_GoogleMaps");
                        oAverageMeterPerPixel = oViewerMap.GetRealToPixelScaleFactor_MeterPixel();
                        bAverageLatitudeIsOk = (!Double.isNaN(oAverageLatitude) && (oAverageLatitude != 0));
                        // Without a valid latitude the background map is switched off: the config
                        // type becomes None and is reloaded, the configured background colour
                        // comes back and the Google map reference is dropped, so this block is
                        // skipped next time.
                        if( !bAverageLatitudeIsOk )
                        {
                            ConfigManager2.getInstance();
                            CubeConfigSettings.getInstance().setBackgroundMapType(BackgroundMapType.None);
                            
                            ConfigLoader.reloadConfig(AppConfig2.getContext());
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
                            oView.mGoogleMap = null;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        bAverageLatitudeIsOk = false;
                    }
                    finally
                    {
                        oViewerMap.nUnlock("AdjustDrawScale_GoogleMaps");
                    }
                }
                if( bAverageLatitudeIsOk )
                {
                    DisplayMetrics dm = oView.getResources().getDisplayMetrics();
                    double ldpi = dm.densityDpi;
                    //
                    //  Usa la latitudine media per il calcolo del fattore di scala.
                    // -----------------------------------------------------------------------     
                    MapProjections.MapProvider worldMapsProv = MapProjections.MapProvider.GoogleMaps;
                    // The metres per pixel the provider reaches at its highest zoom level, for
                    // this display density and latitude.
                    final double oAverageMeterPerPixelGMaps = MapProjections.getScaleLimit(ldpi, oAverageLatitude, MaxGoogleMapsZoomLevel, worldMapsProv);
                    // The view is zoomed finer than nine tenths of the provider's limit. Example:
                    // a limit of 0.3 m/px gives a threshold of 0.27, so a view at 0.1 m/px takes
                    // the snapshot branch and one at 0.5 m/px takes the live-map branch.
                    if( oAverageMeterPerPixel < 0.9*oAverageMeterPerPixelGMaps )
                    {
                        // With no map or with feature 4 disabled, the else branch drops the
                        // snapshot and restores the configured background colour.
                        if( oView.mGoogleMap != null && !AppConfig.isFeatureDisabled(4) )
                        {
                            float googleMapTargetZoom = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxGoogleMapsZoomLevel, worldMapsProv,
                                    false);
                            //
                            updateGoogleMapsView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), googleMapTargetZoom);
    
                            // A snapshot task is posted only when none is pending, the view has a
                            // non-empty drawing rectangle, and there is no snapshot or the current
                            // one is not valid for this map and rectangle.
                            if( oView.mGoogleMap != null && !mGoogleSnapshotPending )
                            {
                                Rect drawRect = new Rect();
                                oView.getDrawingRect(drawRect);
                                if( !drawRect.isEmpty() )
                                {
                                    if( mGoogleMapsZoomableSnapshot == null || !mGoogleMapsZoomableSnapshot.isValidFor(oView.mGoogleMap, drawRect) )
                                    {
                                        try
                                        {
                                            // The pending flag is set before posting so a second
                                            // adjustDrawScale cannot post another task; it is
                                            // cleared here only if post throws.
                                            mGoogleSnapshotPending = true;
                                            oView.post(new GoogleSnapshotTask(oView));
                                        }
                                        catch( Exception ex )
                                        {
                                            ex.printStackTrace();
                                            mGoogleSnapshotPending = false;
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            //  Disabilita il SNAPSHOT
                            mGoogleMapsZoomableSnapshot = null;
                            // set the background color
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
    
                        }
                    }
                    else
                    {
                        // At coarser scales the snapshot is no longer used: it is released and the
                        // view invalidated so its image is not drawn again.
                        if( mGoogleMapsZoomableSnapshot != null )
                        {
                            mGoogleMapsZoomableSnapshot.release();
                            mGoogleMapsZoomableSnapshot = null;
                            oView.invalidate();
                        }
                        //
                        oView.setBackgroundColor( Color.TRANSPARENT );
                        //
                        if( mGoogleMapsZoomableSnapshot == null )
                        {
                            // computeZoom is called with true here and with false in the snapshot
                            // branch.
                            float googleMapTargetZoom = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxGoogleMapsZoomLevel, worldMapsProv,
                                    true);
                            //
                            if( oView.mGoogleMap != null )
                            {
                                updateGoogleMapsView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), googleMapTargetZoom);
                            }
                        }
                    }
                }
            }
            
            
            //#####################################################################################################
            //
            //                                          Bing Maps
            //
            //#####################################################################################################
            if( mBingMapsNew != null )
            {
                // Same logic as the Google block, but the snapshot is guarded by
                // mInsideBingMapsCapture and the Bing maximum zoom level is used.
                MapScreenConvert oViewerMap = oView.mManager.mActiveSMC;
                double oAverageLatitude = oView.getAverageLatitude();
                boolean bAverageLatitudeIsOk = false;
                double oAverageMeterPerPixel = 1000.0;
                {
                    try
                    {
                        oViewerMap.nLock("AdjustDrawScale_BingMapsNew");
                        oAverageMeterPerPixel = oViewerMap.GetRealToPixelScaleFactor_MeterPixel();
                        bAverageLatitudeIsOk = (!Double.isNaN(oAverageLatitude) && (oAverageLatitude != 0));
                        // Same fallback as for Google: the background map type becomes None and
                        // the Bing map reference is dropped.
                        if( !bAverageLatitudeIsOk )
                        {
                            ConfigManager2.getInstance();
                            CubeConfigSettings.getInstance().setBackgroundMapType(BackgroundMapType.None);
                            
                            ConfigLoader.reloadConfig(AppConfig2.getContext());
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
                            mBingMapsNew = null;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        bAverageLatitudeIsOk = false;
                    }
                    finally
                    {
                        oViewerMap.nUnlock("AdjustDrawScale_BingMapsNew");
                    }
                }
                if( bAverageLatitudeIsOk )
                {
                    DisplayMetrics dm = oView.getResources().getDisplayMetrics();
                    double ldpi = dm.densityDpi;
                    //
                    //  Usa la latitudine media per il calcolo del fattore di scala.
                    // -----------------------------------------------------------------------     
                    MapProjections.MapProvider worldMapsProv = MapProjections.MapProvider.BingMaps;
                    final double oAverageMeterPerPixelGMaps = MapProjections.getScaleLimit(ldpi, oAverageLatitude, MaxBingMapsZoomLevel, worldMapsProv);
                    if( oAverageMeterPerPixel < 0.9*oAverageMeterPerPixelGMaps )
                    {
                        if( mBingMapsNew != null && !AppConfig.isFeatureDisabled(4) )
                        {
                            float googleMapTargetZoom = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxBingMapsZoomLevel, worldMapsProv,
                                    false);
                            //
                            updateBingMapsView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), googleMapTargetZoom);
    
                            if( mBingMapsNew != null )
                            {
                                Rect drawRect = new Rect();
                                oView.getDrawingRect(drawRect);
                                if( !drawRect.isEmpty() )
                                {
                                    if( mBingMapsNewZoomableSnapshot == null || !mBingMapsNewZoomableSnapshot.isValidFor(mBingMapsNew, drawRect) )
                                    {
                                        // Test and set of mInsideBingMapsCapture happen inside
                                        // synchronized(this), so two callers cannot both see it
                                        // false and post two captures.
                                        synchronized (this)
                                        {
                                            if (!mInsideBingMapsCapture)
                                            {
                                                mInsideBingMapsCapture = true;
                                                try
                                                {
                                                	oView.post(new BingSnapshotTask(oView));
                                                }
                                                catch( Exception ex )
                                                {
                                                	// A failed post clears the flag at once; otherwise
                                                	// only resetBingMapsCapture clears it.
                                                	mInsideBingMapsCapture = false;
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
    
                                    }
                                }
                            }
                        }
                        else
                        {
                            //  Disabilita il SNAPSHOT
                            mBingMapsNewZoomableSnapshot = null;
                            // set the background color
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
    
                        }
                    }
                    else
                    {
                        if( mBingMapsNewZoomableSnapshot != null )
                        {
                            mBingMapsNewZoomableSnapshot.release();
                            mBingMapsNewZoomableSnapshot = null;
                            oView.invalidate();
                        }
                        //
                        oView.setBackgroundColor( Color.TRANSPARENT );
                        //
                        if( mBingMapsNewZoomableSnapshot == null )
                        {
                            float googleMapTargetZoom = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxBingMapsZoomLevel, worldMapsProv,
                                    true);
                            //
                            if( mBingMapsNew != null )
                            {
                                updateBingMapsView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), googleMapTargetZoom);
                            }
                        }
                    }
                }
            }            
            
            
            //#####################################################################################################
            //
            //                                          Open Street Maps
            //
            //#####################################################################################################
            if( oView.mOSMMap != null )
            {
                // Same logic for OpenStreetMap, except that nothing stops a second snapshot task
                // from being posted while an earlier one has not run.
                MapScreenConvert oViewerMap = oView.mManager.mActiveSMC;
                double oAverageLatitude = oView.getAverageLatitude();
                boolean bAverageLatitudeIsOk = false;
                double oAverageMeterPerPixel = 1000.0;
                {
                    try
                    {
                        oViewerMap.nLock("AdjustDrawScale_OpenStreetMap");
                        oAverageMeterPerPixel = oViewerMap.GetRealToPixelScaleFactor_MeterPixel();
                        bAverageLatitudeIsOk = (!Double.isNaN(oAverageLatitude) && (oAverageLatitude != 0));
                        if( !bAverageLatitudeIsOk )
                        {
                            ConfigManager2.getInstance();
                            CubeConfigSettings.getInstance().setBackgroundMapType(BackgroundMapType.None);
                            
                            ConfigLoader.reloadConfig(AppConfig2.getContext());
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
                            mOSMMap = null;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        bAverageLatitudeIsOk = false;
                    }
                    finally
                    {
                        oViewerMap.nUnlock("AdjustDrawScale_OpenStreetMap");
                    }
                }
                // mOSMMap is checked again because the block above may have just set it to null.
                if( bAverageLatitudeIsOk  && mOSMMap != null )
                {
                    DisplayMetrics dm = oView.getResources().getDisplayMetrics();
                    double ldpi = dm.densityDpi;
                    //
                    //  Usa la latitudine media per il calcolo del fattore di scala.
                    // -----------------------------------------------------------------------     
                    MapProjections.MapProvider worldMapsProv = MapProjections.MapProvider.OpenStreetMap;
                    final double oAverageMeterPerPixelGMaps = MapProjections.getScaleLimit(ldpi, oAverageLatitude, MaxOSMMapsZoomLevel, worldMapsProv);
                    if( oAverageMeterPerPixel < 0.9*oAverageMeterPerPixelGMaps )
                    {
                        // Here only feature 4 is checked; mOSMMap is already known to be set.
                        if( !AppConfig.isFeatureDisabled(4) )
                        {
                            float googleMapTargetZoom = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxOSMMapsZoomLevel, worldMapsProv, false);
                            //
                            updateOSMMapView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), googleMapTargetZoom);
    
                            Rect drawRect = new Rect();
                            oView.getDrawingRect(drawRect);
                            if( !drawRect.isEmpty() )
                            {
                                if( mOSMMapsZoomableSnapshot == null || !mOSMMapsZoomableSnapshot.isValidFor(oView.mOSMMap, drawRect) )
                                {
                                    try
                                    {
                                        oView.post(new OSMSnapshotTask(oView));
                                    }
                                    catch( Exception ex )
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                        else
                        {
                            //  Disabilita il SNAPSHOT
                            mOSMMapsZoomableSnapshot = null;
                            // set the background color
                            oView.setBackgroundColor(ConfigInstance.get().getBackgroundColor());
    
                        }
                    }
                    else
                    {
                        // Same coarse-scale handling as the Google and Bing blocks.
                        if( mOSMMapsZoomableSnapshot != null )
                        {
                            mOSMMapsZoomableSnapshot.release();
                            mOSMMapsZoomableSnapshot = null;
                            oView.invalidate();
                        }
                        //
                        oView.setBackgroundColor( Color.TRANSPARENT );
                        //
                        if( mOSMMapsZoomableSnapshot == null )
                        {
                            float osmMapProviderTargetZoom      = mManager.computeZoom(oAverageLatitude, oAverageMeterPerPixel, MaxOSMMapsZoomLevel, worldMapsProv, true);
                            //
                            if( oView.mOSMMap != null )
                            {
                                updateOSMMapView(oViewerMap.GetRealCenterE(), oViewerMap.GetRealCenterN(), osmMapProviderTargetZoom);
                            }
                        }
                    }
                }
            }
            
        }
    }
    
    @Override public void refresh(Scr2MapRefreshReason eRefreshReason)
    {
        DeviceType deviceType = App.getInstance().getDeviceType();
        WorkMode eWorkMode = SurveyController.getInstance().getWorkMode();
        ModeVisibility modVis = mManager.getVisibility(deviceType, eWorkMode);
        // External drawings are refreshed from the data source first, so the invalidate at the end
        // draws the new data.
        if( modVis.bExternalDrawings )
        {
            //  Aggiorna le geometrie extra da parte del datasource.
            m_oActiveProjectDataSource.refreshDrawings(eRefreshReason);
            
        }
        //
        if(modVis.bMiniCADEntities && modVis.bMiniCADTINs && AppConfig.hasFeature(6)
                && eWorkMode == WorkMode.WORK_MODE_TRIANGLE)
        {
            TriangleManager.getInstance().refresh(eRefreshReason);
        }
        //
        adjustDrawScale();
        //  Invalida la visualizzazione per il refresh dei dati aggiornati sopra.
        invalidate();
    }
    
    public final double getAverageLatitude()
    {
        double oAvgLat = Double.NaN;
        MapScreenConvert oDataMap = mManager.mActiveSMC;
        CoordinateConverter oCC = CoordinateSystem.getConverter();
        Rect oRc = oDataMap.getScreenRect();
        Point2DNative oEN = new Point2DNative();
        int nMeasured = 0;
        PooledBlh oBLH = ObjectPool.getInstance().obtain();
        double sum = 0;
        // Samples the four corners of the converter's screen rectangle (cases 0 to 3) and its
        // centre (default case).
        int nMeasurements = 5;
        double eSur = ReferenceSystems.getEpoch();
        for( int i = 0; i < nMeasurements; i++ )
        {
            float x, y;
            switch( i )
            {
                case 0:
                {
                    x = oRc.left;
                    y = oRc.top;
                }
                    break;

                case 1:
                {
                    x = oRc.right;
                    y = oRc.top;
                }
                    break;

                case 2:
                {
                    x = oRc.right;
                    y = oRc.bottom;
                }
                    break;

                case 3:
                {
                    x = oRc.left;
                    y = oRc.bottom;
                }
                    break;

                default:
                {
                    x = oDataMap.GetScreenCenterX();
                    y = oDataMap.GetScreenCenterY();
                }
                    break;
            }
            // Each pixel is turned into grid E/N and converted with N (Y) before E (X) at the
            // current epoch.
            oDataMap.Pixel2RealENPt(x, y, oEN);
            oCC.convert(oEN.getY(), oEN.getX(), 0, eSur, oBLH, null);
            double lat = oBLH.getLatitude();
            // NaN or zero latitudes are not added and lower nMeasured, which forces a NaN result
            // below.
            if( !Double.isNaN(lat) && lat != 0 )
            {
                sum += lat;
                ++nMeasured;
            }
        }
        // One pooled object is reused for all five conversions and released once, with a tag
        // naming this calculation.
        ObjectPool.getInstance().release(oBLH, "CalcAvgLatitudeOfGraphicView");
        // The mean is returned only if all five samples were valid. Example: 45.10, 45.10, 45.08,
        // 45.08 and 45.09 sum to 225.45 and give 45.09; any invalid sample returns NaN, which
        // makes adjustDrawScale switch the background map off.
        if( nMeasured == nMeasurements )
        {
            oAvgLat = sum / nMeasured;
        }
        return oAvgLat;
    }
    
    public AimProvider createAimProvider()
    {
        // Called from init during construction; an override must not rely on subclass fields being
        // set yet.
        AimProvider retval = new AimProvider(getResources());
        return retval;
    }
    
    public ActiveProjectDataSource getActiveProjectDataSource()
    {
        return m_oActiveProjectDataSource;
    }
    
    /**
     * Synchronized like the synchronized blocks in setBingMapNew, setGoogleMap and setOSMMap that
     * assign these fields.
     */
    public synchronized MapView getBingMapsNew()
    {
        return mBingMapsNew;
    }
    
    public DrawOptionSet getDrawOptionSet()
    {
        return mDrawOptions;
    }
    
    public synchronized GoogleMap getGoogleMap()
    {
        return mGoogleMap;
    }
    
    public synchronized org.osmdroid.views.MapView getOSMMap()
    {
        return mOSMMap;
    }
    
    public boolean getPaintIsThreaded()
    {
        return mPaintIsThreaded;
    }

    /**
     * Called by onDraw with null options when painting is not threaded, between the manager's
     * beginDraw and endDraw.
     */
    public abstract void drawContent(Canvas canvas, LayerPainter.DrawArgs options);
    
    public final void refreshMapManager()
    {
        MapManager oMgr = mManager;
        if (null != oMgr)
        {
            // Does nothing when init has not built a manager.
            oMgr.refresh(Scr2MapRefreshReason.DirtyRefresh);
        }
    }
    
    public final MapManager getManager()
    {
        return mManager;
    }

    public final void computeRealDelta(ScreenPoint oPos, RealDelta oDelta)
    {
        MapManager mngr = mManager;
        MapScreenBase mapRef = mngr.mActiveSMC;
        try
        {
            ReferencePoint oNewPos = new ReferencePoint();
            // The screen point is converted to a grid offset that is added to the map centre
            // below.
            mapRef.screenPointToReal(oPos, oNewPos);

            double centerE = mngr.mActiveSMC.GetRealCenterE();
            double centerN = mngr.mActiveSMC.GetRealCenterN();
            double eSur = ReferenceSystems.getEpoch();
            PooledBlh oOldBLH = new PooledBlh();
            PooledBlh oNewBLH = new PooledBlh();
            CoordinateConverter converter = CoordinateSystem.getConverter();

            // Both the centre and the centre plus the offset are converted at the same epoch, so
            // oDelta gets the latitude and longitude difference between them.
            converter.convert(centerN, centerE, 0, eSur, oOldBLH, null);
            converter.convert(centerN + oNewPos.getY(), centerE + oNewPos.getX(), 0, eSur, oNewBLH, null);

            double dDeltaLat = oNewBLH.getLatitude() - oOldBLH.getLatitude();
            double dDeltaLng = oNewBLH.getLongitude() - oOldBLH.getLongitude();

            oDelta.lat = dDeltaLat;
            oDelta.lon = dDeltaLng;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // On any failure the delta is cleared rather than left half written.
            oDelta.clear();
        }
    }
    
    public final SingleClickMode getOnScreenSingleClickMode()
    {
        return mOnScreenSingleClickMode;
    }

    public final double getAzimuthRadians()
    {
        double dAzimuthDegrees = 0.0;
        // With GPS enabled the receiver's azimuth is used and the sensor value is ignored.
        if (Features.isGpsEnabled())
        {
            final LocationReceiver rcv = LocationManager.getReceiver();
            try
            {
                // beginCall and endCall bracket every receiver access; the finally runs endCall
                // even on the early return below.
                rcv.beginCall("GetOrientationAzimuthRadians");
                if (!rcv.isAvailable())
                {
                    return 0.0; // no azimuth
                }
                // A NaN from the receiver leaves the azimuth at 0 degrees.
                double dReceivedDegrees = rcv.getAzimuth(Double.NaN);
                if (!Double.isNaN(dReceivedDegrees))
                {
                    dAzimuthDegrees = dReceivedDegrees;
                }
                //
                //
                //
                if (AppConfig.isCubeSpProject())
                {
                    CubeSpProject oSpProject = CubeSpProject.getInstance();
                    DualHead.Handle hActiveDev = oSpProject.getDualHeadHandle(true);
                    DualHead.Info oInfo = oSpProject.getDualHeadManager().getInfo(hActiveDev);
                    if (null != oInfo)
                    {
                        dAzimuthDegrees = AngleUtils.normalizeDegrees(dAzimuthDegrees + oInfo.PToH_to_movDir_rotCWDeg);
                    }
                }
                //
                return Math.toRadians(dAzimuthDegrees);
            }
            finally
            {
                rcv.endCall("GetOrientationAzimuthRadians");
            }
        }
        // Without GPS the smoothed sensor azimuth is returned, already in radians; with no sensor
        // reading the result is 0.
        if (!Double.isNaN(m_dSensorAzimuthRadians))
        {
            return m_dSensorAzimuthRadians;
        }
        return dAzimuthDegrees;
    }
    
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //
        //  Assicurati che il canvas disegnabile sia impostato.
        // ------------------------------------------------------------
        if (isInEditMode() || (null == canvas) || mInsideDraw)
        {
            return;
        }

        if (getPaintIsThreaded())
        {

            //
            //  Sistema Multi Buffered
            //
            long tStart = System.currentTimeMillis();
            mInsideOnDraw = true;
            try
            {
                // The painter is created on the first threaded frame and reused for later ones.
                if (null == mThreadedPaint_MultiBuffered)
                {
                    mThreadedPaint_MultiBuffered = new MultiBufferedPainter(this);
                }
                mThreadedPaint_MultiBuffered.drawFrame(canvas);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                mInsideOnDraw = false;
            }
            long tDelta = System.currentTimeMillis() - tStart;
            // Frames slower than 100 ms are only logged; drawing goes on.
            if (tDelta > 100)
            {
                Log.d("DPV-MThDraw", "Frame time exceeds 100ms (" + tDelta + "ms)");
            }
        }
        else
        {
            try
            {
                mInsideOnDraw = true;
                // beginDraw and drawContent sit in one try, so the finally always calls endDraw,
                // even if beginDraw itself threw.
                mManager.beginDraw("onDraw", canvas);
                drawContent(canvas, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                //
                //  Termina sempre il draw
                //
                mManager.endDraw("onDraw");
                mInsideOnDraw = false;
            }
        }
    }

    
    public void clearHighlight()
    {
        // Invalidates only when something was highlighted, so repeated calls cause no extra
        // redraws.
        if (null != mHighlightElement)
        {
            mHighlightElement = null;
            invalidate();
        }
    }

    public void setHighlight(Point3D oPoint3D)
    {
        // Keeps only the point's element with the Point type; a null point throws before anything
        // is replaced.
        mHighlightElement = new HighlightElement();
        mHighlightElement.elementType = HighlightElementType.Point;
        mHighlightElement.element = oPoint3D.getElement();
        invalidate();
    }
    
    /**
     * The map manager of the view (its active map and converters), as the CAD screens name it.
     */
    public MapManager getMapHolder()
    {
        return mManager;
    }

    /**
     * Returns the same manager as getManager and getMapHolder.
     */
    public MapManager getMapController()
    {
        return mManager;
    }

    /**
     * Other names of setHighlight and clearHighlight.
     */
    public void highlightPoint(Point3D oPoint3D)
    {
        setHighlight(oPoint3D);
    }

    public void clearHighlightedPoint()
    {
        clearHighlight();
    }

    /**
     * Other names of zoomToAll and zoomToBounds (the zoom buttons).
     */
    public void zoomAll()
    {
        zoomToAll();
    }

    public void zoomAuto()
    {
        zoomToBounds();
    }

    public final void refreshPrimaryLayers()
    {
        App.getInstance();
        WorkMode eWorkMode = SurveyController.getInstance().getWorkMode();
        // The manager refreshes its primary layers for the current work mode;
        // refreshSecondaryLayers does the same for the secondary ones.
        mManager.refreshPrimary(eWorkMode);
    }
    
    public final void refreshSecondaryLayers()
    {
        App.getInstance();
        WorkMode eWorkMode = SurveyController.getInstance().getWorkMode();
        mManager.refreshSecondary(eWorkMode);
    }

    public void setBingMapNew(MapView oNewMapView)
    {
        // Synchronized to match getBingMapsNew; the old snapshot is dropped because it belongs to
        // the previous map view.
        synchronized (this)
        {
            mBingMapsNew           = oNewMapView;
            mBingMapsNewZoomableSnapshot   = null; //su ogni refresh fa ricalcolare lo snapshot
        }

        try
        {
            resetMapViews();
            if( mBingMapsNew != null )
            {
                // The Bing maximum zoom level is fixed at 19 rather than read from the map.
                MaxBingMapsZoomLevel = 19.0f;
                refresh(Scr2MapRefreshReason.DirtyRefresh);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }
    
    public void setInteractionListener(MapManager.InteractionListener oListener)
    {
        MapManager oMgr = mManager;
        if( oListener == null )
        {
            oMgr.mInteractionListener = null;
        }
        else
        {
            // A WeakReference, so the manager does not keep the listener alive; the caller must
            // hold a strong reference, or setOnScreenSingleClickMode and zoomToBounds find it
            // cleared.
            oMgr.mInteractionListener = new WeakReference<>(oListener);
        }
    }
    
    public void setOSMMap(org.osmdroid.views.MapView oNewMapView)
    {
        synchronized (this)
        {
            // Synchronized to match getOSMMap; the old snapshot is dropped with the old map.
            mOSMMap                 = oNewMapView;
            mOSMMapsZoomableSnapshot= null; //su ogni refresh fa ricalcolare lo snapshot
        }
        
        try
        {
            resetMapViews();
            if( mOSMMap != null )
            {
                // The OpenStreetMap maximum zoom level is fixed at 20.
                float maxZoomLvl    = 20.0f;
                MaxOSMMapsZoomLevel = maxZoomLvl;
                refresh(Scr2MapRefreshReason.DirtyRefresh);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public void setOperatingMode(OperatingMode eOpMode)
    {
        m_eOperatingMode = eOpMode;
    }

    public void setSensorAzimuthDeg(double dDeg)
    {
        final double dPrevAzimuthRadians = m_dSensorAzimuthRadians;
        // A NaN reading counts as 0; the value is normalised into -pi to +pi.
        final double dCurrAzimuthRadians = Double.isNaN(dDeg) ? 0 : AngleUtils.normalizeRadians(Math.toRadians(dDeg));
        double dDeltaRadians = 0;
        // The first reading is taken as is, and the 999 delta makes sure it forces a rotation when
        // rotation is enabled.
        if (Double.isNaN(dPrevAzimuthRadians))
        {
            dDeltaRadians = 999;
            m_dSensorAzimuthRadians = dCurrAzimuthRadians;
        }
        else
        {
            // IEEEremainder wraps the change into -pi to +pi, so crossing the +/-180 degree seam
            // counts as a small step. Example: previous 179 degrees and new -179 degrees give +2
            // degrees, not -358.
            final double dDiffRadians = Math.IEEEremainder(dCurrAzimuthRadians - dPrevAzimuthRadians, 2 * Math.PI);
            dDeltaRadians = Math.abs(dDiffRadians);
            // Changes under 5 degrees move only one eighth of the way: previous 10 and new 14
            // degrees give 10.5. Larger changes jump straight to the reading: previous 10 and new
            // 30 give 30.
            if (dDeltaRadians < Math.toRadians(5))
            {
                // apply sliding
                m_dSensorAzimuthRadians = AngleUtils.normalizeRadians(dPrevAzimuthRadians + dDiffRadians / 8);
            }
            else
            {
                m_dSensorAzimuthRadians = dCurrAzimuthRadians;
            }
        }
        //
        boolean bForceMapRotation = false;
        if( MapManager.isRotationEnabled(this) )
        {
            // The test uses the raw change of the reading, not the smoothed step, against a 0.02
            // degree threshold.
            if( dDeltaRadians > Math.toRadians(0.02) )
            {
                bForceMapRotation = true;
            }
            if( bForceMapRotation )
            {
                double dAzimuthDeg = Math.toDegrees(m_dSensorAzimuthRadians);
                mManager.updateOrientation(this, dAzimuthDeg, null);
            }
        }
        else
        {
            // With rotation off, updateOrientation gets a fixed 0.05 degrees and its return value
            // decides whether the map is refreshed.
            double dAzimuthDeg = 0.05; 
            bForceMapRotation = mManager.updateOrientation(this, dAzimuthDeg, null);
        }
        if( bForceMapRotation )
        {
            MapManager oVMM = mManager;
            if (null != oVMM)
            {
                oVMM.refresh(Scr2MapRefreshReason.DirtyRefresh);
            }
        }
        else
        {
            // Without a forced rotation, adjustDrawScale runs at most once every 200 ms. Example:
            // calls at 0, 150 and 250 ms run it at 0 and 250 only.
            final int UPDATE_DELTA_MS   = 200;
            long tThis                  = System.currentTimeMillis();
            long tDelta                 = 0;
            if( mLastAutoMapUpdateTime == -1 )
            {
                tDelta = UPDATE_DELTA_MS + 1;
            }
            else
            {
                tDelta = tThis - mLastAutoMapUpdateTime;
            }
            //
            if( tDelta > UPDATE_DELTA_MS )
            {
                mLastAutoMapUpdateTime = tThis;
                Scr2MapRefreshReason autoRefreshReason = Scr2MapRefreshReason.PeriodicRefresh;
                adjustDrawScale();
            }
        }
    }

    public final void dispatchStakeoutMode()
    {
        MapManager oMgr = mManager;
        // A map display mode of -1 turns stakeout dispatch off entirely; otherwise only stakeout
        // work modes are dispatched.
        if( ConfigInstance.get().getMapDisplayMode() != -1 )
        {
            WorkMode eWorkMode = SurveyController.getInstance().getWorkMode();
            if( eWorkMode.isStakeoutMode() )
            {
                if( AppConfig.isCubeSpProject() )
                {
                    // CubeSp projects send every stakeout mode to one controller; other projects
                    // need feature 5 and pick a manager by work mode.
                    StakeoutController.getInstance().dispatchStakeout(eWorkMode, oMgr);
                }
                else if( AppConfig.hasFeature(5) )
                {
                    switch( eWorkMode )
                    {
                    case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
                    case WORK_MODE_STAKEOUT_NEWROADS:
                        // Road modes also need feature 6; without it nothing is dispatched for
                        // them.
                        if( AppConfig.hasFeature(6) )
                        {
                            RoadStakeoutManager.getInstance().dispatchStakeout(eWorkMode, oMgr);
                        }
                        break;

                    case WORK_MODE_STAKEOUT_LINE:
                        LineStakeoutManager.getInstance().dispatchStakeout(eWorkMode, oMgr);
                        break;

                    case WORK_MODE_STAKEOUT_GEOLOGYLINE:
                        GeologyLineStakeoutManager.getInstance().dispatchStakeout(eWorkMode, oMgr);
                        break;

                    case WORK_MODE_STAKEOUT_POINT:
                        StakeoutManager.getInstance().dispatchStakeout(eWorkMode, oMgr);
                        break;

                    case WORK_MODE_STAKEOUT_PEG_POINT:
                        PegPointStakeoutManager.getInstance().dispatchStakeout(eWorkMode, oMgr);
                        break;

                    default:
                        break;
                    }
                }
            }
        }
    }

    public final SingleClickMode setOnScreenSingleClickMode(SingleClickMode mode, LayersSelectListener layersSelectListener)
    {
        // Any layer selection and the previous listener are cleared before the new mode is
        // applied.
        LayerRegistry.getInstance().clearSelection();

        // always clear listener
        mLayersSelectListener = null;
        //
        switch( mode )
        {
        case NoAction:
            clearHighlight();
            break;

        // The listener is kept only for SelectDrawingEntity, SelectPoint and NewPointAtPos.
        // SelectDrawingEntity and NewPointAtPos with a null listener fall back to NoAction, while
        // SelectPoint is kept even without one.
        case SelectDrawingEntity:
            if( layersSelectListener != null )
            {
                mLayersSelectListener = layersSelectListener;
            }
            else
            {
                mode = SingleClickMode.NoAction;
            }
            break;

        case SelectPoint:
            if( layersSelectListener != null )
            {
                mLayersSelectListener = layersSelectListener;
            }
            break;

        case NewPointAtPos:
            if( layersSelectListener != null )
            {
                mLayersSelectListener = layersSelectListener;
            }
            else
            {
                mode = SingleClickMode.NoAction;
            }
            break;

        // SetFakePosPoint is stored as asked, with no listener.
        default:
            break;
        }
        mOnScreenSingleClickMode = mode;
        
        // The interaction listener, if it has not been collected, is told the selection changed,
        // after the new mode is stored.
        Reference<?> ref = mManager.mInteractionListener;
        if (null != ref)
        {
            MapManager.InteractionListener oListener = (MapManager.InteractionListener) ref.get();
            if (null != oListener)
            {
                oListener.onSelectionChanged();
            }
        }

        invalidate();

        // Returns the mode actually stored, which can differ from the one requested.
        return mOnScreenSingleClickMode;
    }
    
    /**
     * Gestione del pulsante ZoomAll.
     * Con la libreria punti visibile alterna ad ogni pressione tra i soli punti e tutto il progetto.
     */
    public void zoomToAll()
    {
        MapManager oMgr = mManager;
        DeviceType eDevType = App.getInstance().getDeviceType();
        WorkMode eWorkMode = SurveyController.getInstance().getWorkMode();
        // Peg-point stakeout takes its visibility and bounds from the work mode it is based on.
        if( WorkMode.WORK_MODE_STAKEOUT_PEG_POINT == eWorkMode )
        {
            eWorkMode = PegPointStakeoutManager.getInstance().getBaseWorkMode();
        }
        ModeVisibility modVis = oMgr.getVisibility(eDevType, eWorkMode);
        PointDataManager oPointData = oMgr.mActiveProjectDataSource.getPointData();
        ZoomBounds oBounds = new ZoomBounds();
        boolean bHasBounds;
        // First the bounds of the current mode's own data; the default case uses the point data.
        switch( eWorkMode )
        {
        case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
        case WORK_MODE_STAKEOUT_NEWROADS:
            bHasBounds = RoadStakeoutState.getInstance().getBounds(oBounds);
            break;

        case WORK_MODE_STAKEOUT_LINE:
            if( LineStakeoutManager.getInstance().getLine() != null )
            {
                bHasBounds = LineStakeoutManager.getInstance().getBounds(oBounds);
            }
            else
            {
                bHasBounds = false;
            }
            break;

        case WORK_MODE_STAKEOUT_GEOLOGYLINE:
            if( GeologyLineStakeoutManager.getInstance().getLine() != null )
            {
                bHasBounds = GeologyLineStakeoutManager.getInstance().getBounds(oBounds);
            }
            else
            {
                bHasBounds = false;
            }
            break;

        case WORK_MODE_TRIANGLE:
            bHasBounds = TriangleManager.getInstance().getBounds(oBounds);
            break;

        default:
            if( oPointData != null )
            {
                bHasBounds = oPointData.getBounds(oBounds);
            }
            else
            {
                bHasBounds = false;
            }
            break;
        }
        // When the mode gave no bounds and the point library is visible, the point data is tried.
        if( !bHasBounds && modVis.bPointLibrary && oPointData != null )
        {
            bHasBounds = oPointData.getBounds(oBounds);
        }
        boolean bPointLibrary = modVis.bPointLibrary;
        // When the point library is visible, presses alternate. With the flag false, layer extents
        // are used only if nothing was found yet; with it true, they are added to the point
        // bounds. Without the point library, external drawings always take the first path.
        if( (bPointLibrary && !MapManager.flipFlopZoomPtsOnlyOrNot) || (!bPointLibrary && modVis.bExternalDrawings) )
        {
            if( !bHasBounds )
            {
                bHasBounds = LayerConfigManager.getExtent(oBounds);
            }
        }
        else if( modVis.bExternalDrawings )
        {
            ZoomBounds oLayerBounds = new ZoomBounds();
            if( LayerConfigManager.getExtent(oLayerBounds) )
            {
                if( !bHasBounds )
                {
                    oBounds.clear();
                }
                oBounds.union(oLayerBounds);
                bHasBounds = true;
            }
        }
        if( modVis.bPointLibrary )
        {
            // Toggled on each press while the point library is visible, so the next press takes
            // the other path.
            MapManager.flipFlopZoomPtsOnlyOrNot ^= true;
        }
        // With feature 4, a valid, non-empty MiniCAD extent is added, or it becomes the bounds
        // when there were none.
        if( modVis.bMiniCADEntities && AppConfig.hasFeature(4) )
        {
            CADProjectData oCadData = oMgr.mActiveProjectDataSource.getCADData();
            if( oCadData != null )
            {
                Bounds2D oCadBounds = oCadData.getBounds();
                if( oCadBounds.isValid() && !oCadBounds.isEmpty() )
                {
                    if( bHasBounds )
                    {
                        oBounds.union(oCadBounds);
                    }
                    else
                    {
                        oBounds.clear();
                        oBounds.union(oCadBounds);
                        bHasBounds = true;
                    }
                }
            }
        }
        // With no bounds at all and a visible movement pointer, a square of 100 grid units on each
        // side of the live position is used: the total-station target, else its station, else the
        // GPS position.
        if( modVis.bMovementPointer && !bHasBounds )
        {
            switch( eDevType )
            {
            case TPS:
            {
                if( TSDriverManager.getInstance().isConnected() )
                {
                    TPSData data = TPSDataStore.getInstance().Clone();
                    Point2DNative targetCoords = data.getTargetCoords(null);
                    Point2DNative stationCoords = data.getStationCoords(null);
                    if( targetCoords.isValid2D() )
                    {
                        double x = targetCoords.getX();
                        double y = targetCoords.getY();
                        oBounds.add(x - 100.0, y - 100.0);
                        oBounds.add(x + 100.0, y + 100.0);
                    }
                    else
                    {
                        if( !stationCoords.isValid2D() )
                        {
                            // Neither target nor station is valid, so the TPS case ends without
                            // bounds.
                            break;
                        }
                        double x = stationCoords.getX();
                        double y = stationCoords.getY();
                        oBounds.add(x - 100.0, y - 100.0);
                        oBounds.add(x + 100.0, y + 100.0);
                    }
                    bHasBounds = true;
                }
            }
                break;

            default:
            {
                if( GpsDataManager.getInstance().isConnected() )
                {
                    final LocationReceiver rcv = LocationManager.getReceiver();
                    try
                    {
                        rcv.beginCall("ZoomAll()");
                        if( rcv.isAvailable() )
                        {
                            CoordinateResult oPos = rcv.getPosition();
                            double x = oPos.getX();
                            double y = oPos.getY();
                            oBounds.add(x - 100.0, y - 100.0);
                            oBounds.add(x + 100.0, y + 100.0);
                            bHasBounds = true;
                        }
                    }
                    finally
                    {
                        rcv.endCall("ZoomAll()");
                    }
                }
            }
                break;
            }
        }
        if( bHasBounds )
        {
            try
            {
                // The zoom happens under the converter lock and only when some bounds were found;
                // otherwise the view stays as it is.
                oMgr.mActiveSMC.nLock("ZoomAll");
                oMgr.mActiveSMC.zoomRealBounds(oBounds);
            }
            catch( Exception ex )
            {
                ex.printStackTrace();
            }
            finally
            {
                oMgr.mActiveSMC.nUnlock("ZoomAll");
            }
        }
    }
    
    /**
     * Gestione del pulsante ZoomToFit
     */
    public final void zoomToBounds()
    {
        MapManager oMgr = mManager;
        BoundsRequest request = new BoundsRequest();
        Reference<?> ref = oMgr.mInteractionListener;
        if( ref != null )
        {
            MapManager.InteractionListener oListener = (MapManager.InteractionListener) ref.get();
            if( oListener != null )
            {
                // The interaction listener, if still alive, fills the request; without it the
                // request stays empty and nothing is zoomed.
                oListener.fillZoomBounds(request);
            }
        }
        if( request.boundsType != BoundsType.None && !request.bounds.IsEmpty() )
        {
            // Geographic bounds are replaced by the grid positions of their minimum and maximum
            // corners at the request's epoch, and the type becomes Grid.
            if( request.boundsType != BoundsType.Grid )
            {
                // converte i limiti geografici in coordinate di griglia
                GeoBounds oGeo = request.bounds.getGeoBounds();
                CoordinateConverter converter = CoordinateSystem.getConverter();
                ReferencePoint oFirst = converter.geoToGrid(oGeo.getMinLat(), oGeo.getMinLon(), request.mjdEpoch);
                ReferencePoint oSecond = converter.geoToGrid(oGeo.getMaxLat(), oGeo.getMaxLon(), request.mjdEpoch);
                request.bounds.AddBegin();
                request.bounds.Add(oFirst);
                request.bounds.Add(oSecond);
                request.bounds.AddEnd(true);
                request.boundsType = BoundsType.Grid;
            }
            if( !request.bounds.IsEmpty() )
            {
                // The extent equals the full width and height, so the zoom window is twice the
                // requested bounds about their centre. Example: bounds 10 by 6 centred at (500,
                // 300) zoom to x 490 to 510 and y 294 to 306.
                double dExtentX = request.bounds.Width() * 0.5 * 2.0;
                double dExtentY = request.bounds.Height() * 0.5 * 2.0;
                Point2DNative oCenter = new ReferencePoint();
                request.bounds.GetVertex(Rect2DNative.VtxCtr, oCenter);
                double dMinX = oCenter.getX() - dExtentX;
                double dMinY = oCenter.getY() - dExtentY;
                double dMaxX = oCenter.getX() + dExtentX;
                double dMaxY = oCenter.getY() + dExtentY;
                mManager.zoomToExtent(dMinX, dMinY, dMaxX, dMaxY, Double.NaN);
            }
        }
    }


    public final void zoomToScale()
    {
        MapManager oMgr = mManager;
        // Always asks the manager for scale 20.0, with null as the second argument.
        oMgr.setScale(20.0D, null);
    }

    /**
     * A layer drawn over the map: it draws itself with the view's map and gives its extent for
     * zooming.
     */
    public interface DrawLayer
    {
        boolean isInteractive();

        void draw(DrawPanelViewBase dpv, Canvas canvas, com.bratania.cubebasedefs.mapview.MapView mapView, float dx, float expandRadius);

        void calcExtent(com.bratania.cubebasedefs.bounds.BoundsExtent ext);
    }

    public interface SchemaDrawer
    {
        void fillSchemaBounds(BoundsRequest request);

        boolean isSchemaEnabled();

        /**
         * Receives the view, its canvas, the screen-to-map converter and the clip origin for the
         * schema drawing.
         */
        void drawSchema(DrawPanelViewBase view, Canvas canvas, MapScreenConvert mapRef, float clipLeft, float clipTop);
    }
}
