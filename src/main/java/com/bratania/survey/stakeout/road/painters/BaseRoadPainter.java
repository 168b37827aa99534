/*
 * Draws a road document onto a map canvas: each alignment's discretised geometry, station labels
 * at stakeout targets, start and end labels, and cross-section overlays made of profile lines,
 * left and right road limits, and section bars. draw turns the canvas clip into world bounds, then
 * calls drawAlignment for each non-selected alignment (when all are shown) and the selected one
 * last, so it is painted on top. Native point buffers, scratch points and clipper parameters are
 * fields allocated once and reused by every call. Both Paint objects come from the setters and are
 * recoloured in place while drawing, and nothing is drawn until a road and a vector paint are set.
 */
package com.bratania.survey.stakeout.road.painters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.TextPaint;

import com.bratania.base.AppContext;
import com.bratania.base.MileageType;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.ScreenPoint;
import com.bratania.cubebasedefs.bounds.ClipBounds;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubebasedefs.mapview.MapViewImpl;
import com.bratania.stxbasenative.swig.CSClipperNativeDouble;
import com.bratania.stxbasenative.swig.CSClipperNativeParamsDouble;
import com.bratania.stxroadlib.swig.SProfileAttributes;
import com.bratania.stxroadlib.swig.TDiscretizeParams;
import com.bratania.stxroadlib.swig.TRoadAlignment;
import com.bratania.stxroadlib.swig.TRoadCrossSection;
import com.bratania.stxroadlib.swig.TRoadCrossSections;
import com.bratania.stxroadlib.swig.TRoadDoc;
import com.bratania.stxroadlib.swig.TRoadGeometry;
import com.bratania.stxroadlib.swig.TRoadGeometryBaseObject;
import com.bratania.stxroadlib.swig.TVectorExPt2D;
import com.bratania.stxroadlib.swig.TVectorExPt2DNoVTable;
import com.bratania.stxroadlib.swig.T_CPOINT2D;
import com.bratania.stxroadlib.swig.T_CRECT2D;
import com.bratania.stxroadlib.swig.stxroadlibJNI;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutEvent;
import com.bratania.survey.stakeout.StakeoutRenderer;
import com.bratania.survey.stakeout.TargetPointList;
import com.bratania.survey.stakeout.road.ActiveRoad;
import com.bratania.survey.stakeout.road.RoadDisplaySettings;
import com.bratania.survey.stakeout.road.RoadLibManager;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;
import com.bratania.survey.stakeout.road.RoadStakeoutSettings;
import com.bratania.survey.stakeout.road.StakeoutSettings;

import app.util.GeoUtils;

/**
 * Base RoadPainter with no-op stakeout hooks; isStakeoutPainter and getDraggedXSectionIndex let
 * subclasses change which sections are shown and how the painter is treated.
 */
public class BaseRoadPainter implements RoadPainter
{
    /**
     * Dash pattern of 2 units drawn then 2 skipped, no phase offset; static, so every painter and
     * subclass shares one instance.
     */
    protected static final PathEffect PE_Dot         = new DashPathEffect(new float[]{2.0f, 2.0f}, 0);   // 点
    /**
     * Filled from the current map view by GeoUtils.configureDiscretizeParams at the start of each
     * drawAlignment call, then passed to every geometry object's discretize.
     */
    protected final TDiscretizeParams mDiscretizeParams = new TDiscretizeParams();
    /**
     * Receives one geometry object's discretised vertices at a time; each object overwrites the
     * previous one's points.
     */
    protected final TVectorExPt2D mListOfPoints      = new TVectorExPt2D();
    /**
     * Holds the unclipped points of one named profile at a time; 2048 is the initial capacity
     * passed to the native vector.
     */
    protected final TVectorExPt2DNoVTable mListOfPointsNVTb  = new TVectorExPt2DNoVTable(2048);
    /**
     * Output of crossSections.clipPoints; only these points are drawn for a profile.
     */
    protected final TVectorExPt2DNoVTable mListOfPointsNVTb2 = new TVectorExPt2DNoVTable(2048);
    /**
     * Canvas clip in pixels, adjusted by the map view, converted into mRealClipBounds in world
     * units and then copied into the native mRBounds that the road library tests against.
     */
    protected final Rect               mCanvasClipBounds = new Rect();
    protected final ClipBounds         mRealClipBounds   = new ClipBounds();
    protected final T_CRECT2D          mRBounds          = new T_CRECT2D();
    /**
     * Bounds are set once per geometry object and line ends once per segment; after LineClip2D
     * succeeds, getX1/getY1/getX2/getY2 give the visible part that is drawn.
     */
    protected final CSClipperNativeParamsDouble mClipperParams = new CSClipperNativeParamsDouble();
    protected final CSClipperNativeDouble       mClipper       = new CSClipperNativeDouble();
    /**
     * One-element arrays used as out parameters of TRoadCrossSection_getHorizontalExtents: left
     * and right offsets of the section.
     */
    protected final double[]           mLeftExt          = new double[1];
    protected final double[]           mRightExt         = new double[1];
    /**
     * World-space scratch points. After the vertex loop mP2 still holds an object's last vertex,
     * which the end separator dot relies on.
     */
    protected final T_CPOINT2D         mP1                    = new T_CPOINT2D();
    protected final T_CPOINT2D         mP2                    = new T_CPOINT2D();
    protected final T_CPOINT2D         mP3                    = new T_CPOINT2D();
    /**
     * Right and left limit points of the previous cross section, carried between loop iterations
     * so each limit is drawn as a segment from the previous section to the current one.
     */
    protected final T_CPOINT2D         mPrevPtAbsRight        = new T_CPOINT2D();
    protected final T_CPOINT2D         mPrevPtAbsLeft         = new T_CPOINT2D();
    protected final T_CPOINT2D         mPtAbs                 = new T_CPOINT2D();
    protected final T_CPOINT2D         mPrevPtAbs             = new T_CPOINT2D();
    /**
     * Screen-space scratch points reused for every worldToScreen conversion; mScnP1 also keeps the
     * previous profile point while a profile polyline is drawn.
     */
    protected final ScreenPoint        mScnP1            = new ScreenPoint();
    protected final ScreenPoint        mScnP2            = new ScreenPoint();
    protected final ScreenPoint        mScnP3            = new ScreenPoint();
    protected final Point2D            mScnP1B           = new Point2D();
    protected final Point2D            mScnP2B           = new Point2D();

    /**
     * Out parameters for getProfilePoints (profile name in element 0) and for
     * TRoadDoc_getAttributes; reused for every profile.
     */
    private final String[]             OnDrawRoad_ProfName = new String[1];
    private final SProfileAttributes   OnDrawRoad_profAttr = new SProfileAttributes();

    protected ActiveRoad               mActiveRoad;
    /**
     * Cleared whenever a new road is set, so the next ensureInitialized call preloads again.
     */
    protected boolean                  mInitializedForPaint;

    protected Paint                mVectorPaint;
    protected Paint                mTextPaint;

    /**
     * Source of the target point list used for station labels on the selected alignment.
     */
    private final RoadStakeoutManager stakeoutManager;

    public BaseRoadPainter(RoadStakeoutManager stakeoutManager) {
        this.stakeoutManager = stakeoutManager;
        mActiveRoad = null;
        mInitializedForPaint = false;
        mVectorPaint = null;
        mTextPaint = null;
    }

    @Override
    public final void setVectorPaint(Paint vectorPaint) {
        mVectorPaint = vectorPaint;
    }

    @Override
    public final void setTextPaint(TextPaint textPaint) {
        mTextPaint = textPaint;
    }

    /**
     * Changing the road invalidates paint preparation; the next ensureInitialized redoes it.
     */
    @Override
    public final void setActiveRoad(ActiveRoad activeRoad)
    {
        mActiveRoad = activeRoad;
        mInitializedForPaint = false;
    }

    /**
     * No-op here; subclasses can react to stakeout events.
     */
    @Override
    public void onStakeoutEvent(StakeoutEvent eventCtx)
    {
    }

    @Override
    public void prepareStakeoutDraw(StakeoutRenderer.DrawArgs args, StakeoutPoint svd)
    {
    }

    /**
     * Runs the preload at most once per active road. The flag is set only after preload returns,
     * so a preload that throws leaves it false and the next call retries.
     */
    @Override
    public final void ensureInitialized(DrawPanelViewBase drawPanel)
    {
        if (mInitializedForPaint)
            return;
        
        drawPanel.getPaintCache().preload("pln.srvsmc");

        mInitializedForPaint = true;
    }

    @Override
    public boolean isStakeoutPainter()
    {
        // True for ExtendedRoadPainter and any subclass of it, false for a plain BaseRoadPainter.
        return this instanceof ExtendedRoadPainter;
    }

    /**
     * Draws every alignment of the active road's document; returns quietly when there is no road,
     * vector paint or document, and prints any exception instead of failing the frame.
     */
    @Override
    public void draw(StakeoutRenderer.DrawArgs args)
    {
        try
        {
            if (mActiveRoad == null || mVectorPaint == null)
                return;
            
            TRoadDoc doc = mActiveRoad.getRoadDoc();
            if (doc == null)
                return;

            Canvas canvas = args.canvas;
            MapViewImpl drawSMC = args.drawSMC;
            // World bounds derived here; drawAlignment repeats the same steps, so its bounds are
            // current even when it is called on its own.
            canvas.getClipBounds(mCanvasClipBounds);
            drawSMC.adjustClipRect(mCanvasClipBounds);
            drawSMC.screenToWorld(mCanvasClipBounds, mRealClipBounds);
            stxroadlibJNI.T_CRECT2D_Set(mRBounds.swigCPtr, mRBounds, mRealClipBounds.getXMin(), mRealClipBounds.getYMin(), mRealClipBounds.getXMax(), mRealClipBounds.getYMax());

            RoadDisplaySettings displaySettings = mActiveRoad.getDisplaySettings();

            // Index of the selected alignment. It is skipped in the loop below and drawn
            // separately afterwards.
            int selIndex = stxroadlibJNI.TRoadDoc_getAlignmentSelIndex(doc.swigCPtr, doc);
            // Non-selected alignments are drawn first at half stroke width so the selected one,
            // drawn last at full width, covers them.
            if (displaySettings.alignment_showAllAlignments)
            {
                int count = doc.getAlignmentCount();
                for (int i = 0; i <= (count - 1); i++)
                {
                    if (i != selIndex)
                    {
                        TRoadAlignment alignment = doc.getAlignment(i);
                        if (alignment != null)
                            drawAlignment(args, mActiveRoad, alignment, false);
                    }
                }
            }
            // A null alignment for the selected index simply draws nothing.
            TRoadAlignment alignment_0 = doc.getAlignment(selIndex);
            if (alignment_0 != null)
                drawAlignment(args, mActiveRoad, alignment_0, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties all three native point buffers. Errors are printed rather than thrown.
     */
    @Override
    public void clearPointLists()
    {
        try
        {
            stxroadlibJNI.TVectorExPt2D_totalClear(mListOfPoints.swigCPtr, mListOfPoints);
            stxroadlibJNI.TVectorExPt2DNoVTable_totalClear(mListOfPointsNVTb.swigCPtr, mListOfPointsNVTb);
            stxroadlibJNI.TVectorExPt2DNoVTable_totalClear(mListOfPointsNVTb2.swigCPtr, mListOfPointsNVTb2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws one alignment: per geometry object its clipped centreline with separator dots at both
     * ends, then station labels at target points when stakeout settings ask for them; for the
     * selected alignment only, it adds start and end labels, profile lines joining same-named
     * points, road limits and section bars. selected scales stroke widths and enables the
     * selected-only parts.
     */
    public final void drawAlignment(StakeoutRenderer.DrawArgs args, ActiveRoad activeRoad, TRoadAlignment alignment, boolean selected)
    {
        try
        {
            if (mVectorPaint == null)
                return;

            TRoadDoc doc = activeRoad.getRoadDoc();
            if (doc == null)
                return;

            Canvas canvas = args.canvas;
            MapView drawSMC = args.drawSMC;
            canvas.getClipBounds(mCanvasClipBounds);
            drawSMC.adjustClipRect(mCanvasClipBounds);
            drawSMC.screenToWorld(mCanvasClipBounds, mRealClipBounds);
            stxroadlibJNI.T_CRECT2D_Set(mRBounds.swigCPtr, mRBounds, mRealClipBounds.getXMin(), mRealClipBounds.getYMin(), mRealClipBounds.getXMax(), mRealClipBounds.getYMax());

            RoadDisplaySettings displaySettings = activeRoad.getDisplaySettings();
            StakeoutSettings stakeoutSettings = activeRoad.getStakeoutSettings();

            // Default colours and text size; mTextPaint is used below without a null check, so it
            // must be set before drawing.
            mVectorPaint.setColor(Color.rgb(0, 0, 255));
            mTextPaint.setColor(Color.rgb(0, 0, 255));
            mTextPaint.setTextSize(args.pointSize);

            GeoUtils.configureDiscretizeParams(drawSMC, mDiscretizeParams);

            // Becomes true once any object yields at least two points; start and end labels are
            // drawn only then.
            boolean bDrawSegment = false;
            TRoadGeometry geometry = alignment.getGeometry();
            MileageType mileageType = AppConfig.getInstance().getMileageType();

            // Selected alignments use full widths, others half: a 4 px centreline becomes 2 px.
            float scale = selected ? 1 : 0.5f;
            int count = stxroadlibJNI.TRoadGeometry_objectCount(geometry.swigCPtr, geometry);
            // Position of the last labelled station, kept across all geometry objects
            float lastDrawnScreenX = Float.NaN;
            float lastDrawnScreenY = Float.NaN;
            for (int i = 0; i < count; i++)
            {
                TRoadGeometryBaseObject geometryBaseObject = geometry.getObject(i);
                // Returns the number of vertices written into mListOfPoints. Objects with fewer
                // than two get no lines or dots, but the station-label step below still runs for
                // them.
                int pointCount = geometryBaseObject.discretize(mDiscretizeParams, mListOfPoints);
                if (pointCount > 1)
                {
                    bDrawSegment = true;

                    // Colour depends on object type and on whether the alignment is selected.
                    int color = displaySettings.getObjectColor(geometryBaseObject.getObjectType(), selected);
                    mVectorPaint.setColor(color);

                    mClipperParams.setBounds(stxroadlibJNI.T_CRECT2D_xMin_get(mRBounds.swigCPtr, mRBounds),
                            stxroadlibJNI.T_CRECT2D_yMin_get(mRBounds.swigCPtr, mRBounds),
                            stxroadlibJNI.T_CRECT2D_xMax_get(mRBounds.swigCPtr, mRBounds),
                            stxroadlibJNI.T_CRECT2D_yMax_get(mRBounds.swigCPtr, mRBounds));

                    mVectorPaint.setStyle(Paint.Style.STROKE);

                    float strokeWidth = (float) displaySettings.alignment_centerline_strokeWidthPx;
                    mVectorPaint.setStrokeWidth(strokeWidth * scale);

                    for (int p = 0; p < pointCount; p++)
                    {
                        // Vertex 0 starts no segment; it only gets a separator dot when InRect
                        // accepts it with the 100.0 argument.
                        if (p == 0)
                        {
                            stxroadlibJNI.TVectorExPt2D_noAllocAt(mListOfPoints.swigCPtr, mListOfPoints, 0, T_CPOINT2D.getCPtr(mP2), mP2); // mP2: ptFirst
                            if (stxroadlibJNI.T_CRECT2D_InRect__SWIG_0(mRBounds.swigCPtr, mRBounds, mP2.getX(), mP2.getY(), 100.0))
                            {
                                drawSMC.worldToScreen(mP2.getX(), mP2.getY(), mScnP2);

                                // The dot needs FILL and the separator width; both are set back to
                                // STROKE and centreline width afterwards so the following segments
                                // draw as lines.
                                mVectorPaint.setStyle(Paint.Style.FILL);
                                strokeWidth = (float) displaySettings.alignment_objects_separator_strokeWidthPx;
                                mVectorPaint.setStrokeWidth(strokeWidth * scale);

                                canvas.drawCircle(mScnP2.getX(), mScnP2.getY(), (float) displaySettings.alignment_objects_separator_radiusPx, mVectorPaint);

                                mVectorPaint.setStyle(Paint.Style.STROKE);
                                strokeWidth = (float) displaySettings.alignment_centerline_strokeWidthPx;
                                mVectorPaint.setStrokeWidth(strokeWidth * scale);
                            }
                        }
                        else
                        {
                            // mP2 still holds vertex p-1, so copying it into mP1 before reading
                            // vertex p forms the segment (p-1, p) without reading the buffer
                            // twice.
                            stxroadlibJNI.T_CPOINT2D_CopyFrom(mP1.swigCPtr, mP1, T_CPOINT2D.getCPtr(mP2), mP2);
                            stxroadlibJNI.TVectorExPt2D_noAllocAt(mListOfPoints.swigCPtr, mListOfPoints, p, T_CPOINT2D.getCPtr(mP2), mP2);
                            mClipperParams.setLineEnds(mP1.getX(), mP1.getY(), mP2.getX(), mP2.getY());
                            // False when the segment lies entirely outside the bounds; otherwise
                            // only the part inside is drawn.
                            if (mClipper.LineClip2D(mClipperParams))
                            {
                                drawSMC.worldToScreen(mClipperParams.getX1(), mClipperParams.getY1(), mScnP1);
                                drawSMC.worldToScreen(mClipperParams.getX2(), mClipperParams.getY2(), mScnP2);
                                canvas.drawLine((float) mScnP1.getX(), (float) mScnP1.getY(), (float) mScnP2.getX(), (float) mScnP2.getY(), mVectorPaint);
                                // Vertex display marks each segment's start vertex (index p-1)
                                // with a circle and the text p; the final vertex gets a circle but
                                // no text.
                                if (displaySettings.alignment_objects_showdiscretizedvertices)
                                {
                                    drawSMC.worldToScreen(mP1.getX(), mP1.getY(), mScnP1);
                                    canvas.drawCircle((float) mScnP1.getX(), (float) mScnP1.getY(), 2.5f, mVectorPaint);
                                    canvas.drawText(String.valueOf(p), (float) mScnP1.getX(), (float) mScnP1.getY(), mTextPaint);

                                    if (p == (pointCount - 1))
                                    {
                                        drawSMC.worldToScreen(mP2.getX(), mP2.getY(), mScnP2);
                                        canvas.drawCircle((float) mScnP2.getX(), (float) mScnP2.getY(), 2.5f, mVectorPaint);
                                    }
                                }
                            }
                        }
                    }

                    if (stxroadlibJNI.T_CRECT2D_InRect__SWIG_0(mRBounds.swigCPtr, mRBounds, mP2.getX(), mP2.getY(), 100.0))
                    {
                        drawSMC.worldToScreen(mP2.getX(), mP2.getY(), mScnP2);
                        strokeWidth = (float) displaySettings.alignment_objects_separator_strokeWidthPx;
                        mVectorPaint.setStrokeWidth(strokeWidth * scale);
                        mVectorPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(mScnP2.getX(), mScnP2.getY(), (float) displaySettings.alignment_objects_separator_radiusPx, mVectorPaint);
                    }
                }

                // This block sits inside the geometry object loop, so it runs once for each object
                // of the selected alignment, whenever the mode is ByPoints or stations are always
                // shown.
                if (selected && (stakeoutSettings.alignmentStakeoutMode == RoadStakeoutSettings.ByPoints || stakeoutSettings.alwaysShowStations))
                {
                    TargetPointList spList = stakeoutManager.queryTargets(MainSurveyActivity.TargetQuery.ActiveTargetPointOrPointListQuery);
                    try
                    {
                        // The list is read under its read lock; the finally block releases it even
                        // when drawing throws.
                        spList.LockForReading("DrawThisAlignment");
                        // Out parameter for getPointAtStation; its value is not used here.
                        long[] distance = new long[1];
                        int targetCount = spList.getCount();
                        boolean bStartDrawing;
                        for (int j = 0; j < targetCount; j++)
                        {
                            StakeoutPoint sp = spList.getPoint(j);
                            mP1.setX(sp.getX());
                            mP1.setY(sp.getY());
                            // A target is considered when it lies within bounds widened by five
                            // station steps, e.g. step 20 gives a margin of 100.
                            if (mRBounds.containsPoint(mP1, stakeoutSettings.alignmentChainageStationsStep * 5.0))
                            {
                                drawSMC.worldToScreen(mP1.getX(), mP1.getY(), mScnP1);
                                float screenX = (float) mScnP1.getX();
                                float screenY = (float) mScnP1.getY();

                                if (Float.isNaN(lastDrawnScreenX) == false)
                                {
                                    float diffX = screenX - lastDrawnScreenX;
                                    float diffY = screenY - lastDrawnScreenY;
                                    float dist2 = (float) (diffX * diffX + diffY * diffY);
                                    // Label spacing rule: a full label only when more than 2 *
                                    // pointSize pixels from the last label, since dist² >
                                    // pointSize² * 4. With pointSize 10 the threshold is 400 (20
                                    // px); a station 15 px away (225) gets a small marker.
                                    bStartDrawing = (dist2 > Math.pow(args.pointSize, 2) * 4);
                                }
                                else
                                    bStartDrawing = true;

                                if (bStartDrawing == false) // too close to the last labelled station: small marker only
                                {
                                    // Small marker: black ring of radius 0.2 * pointSize with a
                                    // yellow dot of 0.1 * pointSize inside.
                                    mVectorPaint.setColor(Color.BLACK);
                                    mVectorPaint.setStyle(Paint.Style.STROKE);
                                    mVectorPaint.setStrokeWidth(1);
                                    canvas.drawCircle(screenX, screenY, args.pointSize * 0.2f, mVectorPaint);

                                    mVectorPaint.setStyle(Paint.Style.FILL);
                                    mVectorPaint.setColor(Color.YELLOW);

                                    canvas.drawCircle(screenX, screenY, args.pointSize * 0.1f, mVectorPaint);
                                }
                                else
                                {
                                    // Full marker: blue ring of 0.5 * pointSize with a yellow disc
                                    // of 0.3 * pointSize, followed by the rotated chainage label.
                                    mVectorPaint.setColor(Color.BLUE);
                                    mVectorPaint.setStyle(Paint.Style.STROKE);
                                    mVectorPaint.setStrokeWidth(2);
                                    canvas.drawCircle(screenX, screenY, args.pointSize * 0.5f, mVectorPaint);

                                    mVectorPaint.setStyle(Paint.Style.FILL);
                                    mVectorPaint.setColor(Color.YELLOW);
                                    canvas.drawCircle(screenX, screenY, args.pointSize * 0.3f, mVectorPaint);

                                    mTextPaint.setColor(Color.BLUE);
                                    mTextPaint.setTextSize(args.pointSize * 1.2f);
                                    mTextPaint.setTextAlign(Paint.Align.LEFT);

                                    // The vector paint's text size offsets the label from the
                                    // station along the rotated x axis, and 0.4 of it offsets it
                                    // down.
                                    float size = mVectorPaint.getTextSize();
                                    // Chainage converted to display units, then formatted as a
                                    // station string in the configured mileage style.
                                    String station = mileageType.formatStation(UnitUtils.toDisplayUnits(sp.getChainage()));
                                    boolean bRot = false;

                                    // Label direction comes from a point 0.05 before the station;
                                    // bStartDrawing is reused here only as the success flag.
                                    bStartDrawing = geometry.getPointAtStation(sp.getChainage() - 0.05, 0, mP2, distance);
                                    boolean needsRot = bStartDrawing;
                                    if (!needsRot)    // Otherwise take the direction from a point slightly ahead of the station
                                    {
                                        bStartDrawing = geometry.getPointAtStation(sp.getChainage() + 0.05, 0, mP3, distance);
                                        if (bStartDrawing)
                                            bRot = true;
                                    }

                                    // Stays 0 when neither neighbouring point can be found,
                                    // leaving the label horizontal.
                                    float rotAngleInDegrees = 0;

                                    // Both branches measure the angle in the direction of
                                    // increasing chainage: from the point behind to the station,
                                    // or from the station to the point ahead.
                                    if (needsRot)
                                    {
                                        drawSMC.worldToScreen(mP2.getX(), mP2.getY(), mScnP2);
                                        rotAngleInDegrees = (float) AngleUtils.angleDegrees(mScnP2.getX(), mScnP2.getY(), screenX, screenY);
                                    }
                                    else if (bRot)
                                    {
                                        drawSMC.worldToScreen(mP3.getX(), mP3.getY(), mScnP3);
                                        rotAngleInDegrees = (float) AngleUtils.angleDegrees(screenX, screenY, mScnP3.getX(), mScnP3.getY());
                                    }

                                    // Flip the label so it is not drawn upside down
                                    if (rotAngleInDegrees > 90 && rotAngleInDegrees < 270)
                                        rotAngleInDegrees += 180;

                                    // The label is drawn in a frame centred on the station and
                                    // rotated by the negated angle; restore undoes both. Example:
                                    // 135° is flipped to 315°, so the canvas rotates by -315°.
                                    canvas.save();
                                    canvas.translate(screenX, screenY);
                                    canvas.rotate(-rotAngleInDegrees);
                                    canvas.drawText(station, size, size * 0.4f, mTextPaint);
                                    canvas.restore();

                                    // Updated only for full labels, so a run of close stations
                                    // keeps comparing against the same labelled one.
                                    lastDrawnScreenX = screenX;
                                    lastDrawnScreenY = screenY;
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        // A failure while drawing labels is printed; the finally block still
                        // unlocks and the object loop continues.
                        ex.printStackTrace();
                    }
                    finally {
                        spList.UnlockForReading("DrawThisAlignment");
                    }
                }
            }

            // Everything below applies to the selected alignment only.
            if (selected == false)
                return;

            // Labels the geometry's start and end points in dark grey, only when at least one
            // object produced a drawable segment.
            if (count > 0 && bDrawSegment)
            {
                geometry.getStartPoint(mP1);
                drawSMC.worldToScreen(mP1.getX(), mP1.getY(), mScnP1);
                int color = Color.rgb(20, 20, 20);
                mTextPaint.setColor(color);
                canvas.drawText(AppContext.getString(R.string.road_start), (float) mScnP1.getX(), (float) mScnP1.getY(), mTextPaint);

                geometry.getEndPoint(mP2);
                drawSMC.worldToScreen(mP2.getX(), mP2.getY(), mScnP2);
                color = Color.rgb(20, 20, 20);
                mTextPaint.setColor(color);
                canvas.drawText(AppContext.getString(R.string.road_end), (float) mScnP2.getX(), (float) mScnP2.getY(), mTextPaint);
            }

            // No cross sections means nothing more to draw for this alignment.
            TRoadCrossSections crossSections = alignment.getCrossSections();
            int crossSecCount = crossSections.getSectionCount();
            if (crossSecCount <= 0)
                return;

            if (displaySettings.crossSections_showLinesJoiningSameNamePts)
            {
                float strokeWidth = (float) displaySettings.crossSections_strokeWidthPx;
                mVectorPaint.setStrokeWidth(strokeWidth);

                // Time budget: after any profile, if more than 100 ms have passed since this
                // point, the remaining profiles are skipped for this frame.
                long cleartime = System.currentTimeMillis();

                TVectorExPt2DNoVTable profilePoints = mListOfPointsNVTb;
                TVectorExPt2DNoVTable clippedPoints = mListOfPointsNVTb2;

                int profileCount = crossSections.getProfileCount();

                for (int j = 0; j < profileCount; j++)
                {
                    String s = crossSections.getProfileName(j);
                    if (s != null)
                    {
                        // Fills profilePoints with the points sharing name s along the geometry
                        // and writes the profile name used for the attribute lookup into
                        // OnDrawRoad_ProfName[0].
                        int profilePointCount = crossSections.getProfilePoints(geometry, s, profilePoints, OnDrawRoad_ProfName);
                        if (profilePointCount > 1)
                        {
                            // Only clippedPoints are drawn. profilePoints keeps the
                            // unclipped profile.
                            int clippedCount = crossSections.clipPoints(profilePoints, mRBounds, clippedPoints);
                            // Reset before each lookup so attributes of an earlier profile do not
                            // carry over when none are stored for this one.
                            OnDrawRoad_profAttr.reset();
                            stxroadlibJNI.TRoadDoc_getAttributes(doc.swigCPtr, doc, OnDrawRoad_ProfName[0],
                                    (OnDrawRoad_profAttr == null) ? 0L : OnDrawRoad_profAttr.swigCPtr, OnDrawRoad_profAttr);

                            // Negative indices fall back to 0 and larger ones wrap: index 13 with
                            // a 10-colour table uses colour 3.
                            int colorIndex = stxroadlibJNI.SProfileAttributes_m_ColorIndex_get(OnDrawRoad_profAttr.swigCPtr, OnDrawRoad_profAttr);
                            if (colorIndex < 0)
                                colorIndex = 0;

                            mVectorPaint.setColor(ProfileColors.colorTable[colorIndex % ProfileColors.colorTable.length]);

                            boolean bStartDrawing = false;
                            // A NaN X marks a gap: it breaks the polyline, and the next valid
                            // point starts a new run instead of joining across.
                            for (int k = 0; k < clippedCount; k++)
                            {
                                clippedPoints.getAt(k, mPtAbs);
                                if (Double.isNaN(mPtAbs.getX()) == false)
                                {
                                    drawSMC.worldToScreen(mPtAbs.getX(), mPtAbs.getY(), mScnP2);
                                    if (bStartDrawing)
                                        canvas.drawLine((float) mScnP1.getX(), (float) mScnP1.getY(), (float) mScnP2.getX(), (float) mScnP2.getY(), mVectorPaint);
                                    
                                    stxroadlibJNI.T_CPOINT2D_CopyFrom(mPrevPtAbs.swigCPtr, mPrevPtAbs, T_CPOINT2D.getCPtr(mPtAbs), mPtAbs);
                                    mScnP1.copyFrom(mScnP2);
                                    bStartDrawing = true;
                                }
                                else
                                    bStartDrawing = false;
                            }
                        }
                    }
                    if ((System.currentTimeMillis() - cleartime) > 100)
                        break;
                }
            }

            // Runs when road limits are shown or section bars are in any mode other than None.
            if (displaySettings.crossSections_showRoadLimitsByCrossSections || displaySettings.crossSections_showMode != RoadDisplaySettings.ShowMode.None)
            {
                // Magnitude of the side offset; it sets the half-width of the placeholder bars
                // drawn in the new-road cross-section acquire mode.
                double dLength = RoadLibManager.getInstance().getSideOffset();
                double abssideoffset = Math.abs(dLength);

                SurveyWorkMode swm = SurveyManager.getInstance().getWorkMode();

                // Stays -1 unless bars are shown; with the base getDraggedXSectionIndex no index
                // matches, so NearestOnly mode draws no bar here.
                int lDraggedXsectionIndex = -1;                
                if (displaySettings.crossSections_showMode != RoadDisplaySettings.ShowMode.None)
                    lDraggedXsectionIndex = getDraggedXSectionIndex();

                // Bar end points, kept apart from the limit points that go through mPtAbs.
                T_CPOINT2D P1 = new T_CPOINT2D(), P2 = new T_CPOINT2D();
                // State carried from one section to the next: whether the previous limit points
                // were found and whether the previous section was empty. A limit segment needs
                // both sections non-empty.
                boolean bPrevOK_RightLimit = false, bPrevOK_LeftLimit = false, bLastEmpty = true, bEmpty = false;

                for (int j = 0; j < crossSecCount; j++)
                {
                    try
                    {
                        TRoadCrossSection crossSection = crossSections.getSection(j);
                        double dChainage = crossSection.getChainage();
                        stxroadlibJNI.TRoadCrossSection_getHorizontalExtents(crossSection.swigCPtr, crossSection, mLeftExt, mRightExt);

                        double xLeft, xRight;
                        boolean bDrawFake = ((swm == SurveyWorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS));

                        // Because && binds tighter than ||, a section is treated as empty in
                        // acquire mode, when both extents are within 0.001 of zero, or when they
                        // are within 0.001 of each other. Extents -3.5 and 3.5 are real; 0 and 0
                        // are empty.
                        if (bDrawFake || (Math.abs(mLeftExt[0]) < 0.001) && (Math.abs(mRightExt[0]) < 0.001) || (Math.abs(mLeftExt[0] - mRightExt[0]) < 0.001))
                        {
                            if (bDrawFake)
                            {
                                xLeft = -abssideoffset;
                                xRight = abssideoffset;
                            }
                            else
                            {
                                // Placeholder width from settings, centred on the alignment: a
                                // width of 6 gives xLeft -3 and xRight 3.
                                double dfakewdth = (double) displaySettings.crossSections_EmptySectionBarWidth / 2;
                                xRight = Math.abs(dfakewdth);
                                xLeft = -xRight;
                            }
                            bEmpty = true;
                        }
                        else
                        {
                            xLeft = mLeftExt[0];
                            xRight = mRightExt[0];
                            bEmpty = false;
                        }

                        // Bar ends use the chosen offsets, which may be placeholder widths for
                        // empty sections.
                        boolean bOK_LeftLimit = geometry.getPointAtOffset(dChainage, xLeft, P1);
                        boolean bOK_RightLimit = geometry.getPointAtOffset(dChainage, xRight, P2);

                        // Limit points always use the real extents, even for empty sections, so
                        // the stored previous point stays on the section's true edge.
                        boolean bOK_RightLimit2 = geometry.getPointAtOffset(dChainage, mRightExt[0], mPtAbs);
                        if (displaySettings.crossSections_showRoadLimitsByCrossSections && (bOK_RightLimit2 && bPrevOK_RightLimit && bEmpty == false && bLastEmpty == false))
                        {
                            float strokeWidth = (float) displaySettings.crossSections_rightlimit_strokeWidthPx;
                            mVectorPaint.setStrokeWidth(strokeWidth);

                            int color = displaySettings.crossSections_rightlimit_Color;
                            mVectorPaint.setColor(color);

                            drawSMC.worldToScreen(mPrevPtAbsRight.getX(), mPrevPtAbsRight.getY(), mScnP1);
                            drawSMC.worldToScreen(mPtAbs.getX(), mPtAbs.getY(), mScnP2);

                            canvas.drawLine((float) mScnP1.getX(), (float) mScnP1.getY(), (float) mScnP2.getX(), (float) mScnP2.getY(), mVectorPaint);
                        }
                        // Stored whether or not a segment was drawn, so the next section can
                        // connect to this one.
                        stxroadlibJNI.T_CPOINT2D_CopyFrom(mPrevPtAbsRight.swigCPtr, mPrevPtAbsRight, T_CPOINT2D.getCPtr(mPtAbs), mPtAbs);

                        boolean bOK_LeftLimit2 = geometry.getPointAtOffset(dChainage, mLeftExt[0], mPtAbs);
                        if (displaySettings.crossSections_showRoadLimitsByCrossSections && (bOK_LeftLimit2 && bPrevOK_LeftLimit && bEmpty == false && bLastEmpty == false))
                        {
                            float strokeWidth = (float) displaySettings.crossSections_leftlimit_strokeWidthPx;
                            mVectorPaint.setStrokeWidth(strokeWidth);
                            int color = displaySettings.crossSections_leftlimit_Color;
                            mVectorPaint.setColor(color);

                            drawSMC.worldToScreen(mPrevPtAbsLeft.getX(), mPrevPtAbsLeft.getY(), mScnP1);
                            drawSMC.worldToScreen(mPtAbs.getX(), mPtAbs.getY(), mScnP2);

                            canvas.drawLine((float) mScnP1.getX(), (float) mScnP1.getY(), (float) mScnP2.getX(), (float) mScnP2.getY(), mVectorPaint);
                        }
                        stxroadlibJNI.T_CPOINT2D_CopyFrom(mPrevPtAbsLeft.swigCPtr, mPrevPtAbsLeft, T_CPOINT2D.getCPtr(mPtAbs), mPtAbs);

                        // Bar shown when the mode is not None, when NearestOnly also matches this
                        // index, and when both bar ends were found.
                        if (displaySettings.crossSections_showMode != RoadDisplaySettings.ShowMode.None
                                && (displaySettings.crossSections_showMode != RoadDisplaySettings.ShowMode.NearestOnly || lDraggedXsectionIndex == j)
                                && bOK_LeftLimit && bOK_RightLimit)
                        {
                            drawSMC.worldToScreen(P1.getX(), P1.getY(), mScnP1);
                            drawSMC.worldToScreen(P2.getX(), P2.getY(), mScnP2);

                            float strokeWidth = (float) displaySettings.crossSections_strokeWidthPx;
                            mVectorPaint.setStrokeWidth(strokeWidth);

                            int color = displaySettings.crossSections_color;
                            mVectorPaint.setColor(color);

                            canvas.drawLine((float) mScnP1.getX(), (float) mScnP1.getY(), (float) mScnP2.getX(), (float) mScnP2.getY(), mVectorPaint);
                        }
                        // Previous-state flags come from the real-extent lookups, not from the bar
                        // ends.
                        bPrevOK_LeftLimit = bOK_LeftLimit2;
                        bPrevOK_RightLimit = bOK_RightLimit2;
                        bLastEmpty = bEmpty;
                    }
                    catch (Exception exWhileIt)
                    {
                        // An error in one section stops the rest of this alignment's sections,
                        // because return leaves drawAlignment.
                        exWhileIt.printStackTrace();
                        return;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -1, which matches no section index; subclasses can return the section being dragged
     * so NearestOnly mode shows it.
     */
    public int getDraggedXSectionIndex()
    {
        return -1;
    }
}
