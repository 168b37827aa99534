/*
 * Draws CAD geometry (points, lines, polylines, circles, arcs, angle wedges, arrows and filled
 * polygons) onto an Android Canvas through a MapView that converts world coordinates to screen
 * pixels. Most methods pass each world point through the inherited transformPoint, convert it to
 * screen space and then stroke or fill with the shared Paint. Most line-based helpers end in
 * drawLine, so its m_bMapCoord and null checks hold for them too. drawEntity and drawPolygon work
 * on the entity last given to setEntity, so setEntity must be called before them.
 */
package com.bratania.CAD.COGO;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bratania.CAD.EntityList;
import com.bratania.CAD.PointList;
import com.bratania.cube.config.AppConfig;
import com.bratania.cubebasedefs.Line2D;
import com.bratania.cubebasedefs.LineSegment;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubebasedefs.mapview.MapViewImpl;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.ChainEntity;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.PolylineEntity;
import com.bratania.stxbasenative.swig.Line2DNative;
import com.bratania.stxbasenative.swig.Point2DNative;

import geometry.ArcParams;
import mapping.MapCoordConverter;
import mapping.MapPointConverter;

public final class EntityDrawer extends BaseDrawer {

    // класс - для рисования примитивов, параметры в мировых координатах

    public static final int DEFAULT_POINT_RADIUS = 12;

    /**
     * Upper bound, in screen pixels, on drawArrow's head length; the head's base width is that
     * length too.
     */
    public static final int MAX_WIDTH_BASE_ARROW_PIXEL = 50;
    /**
     * Arrow color with alpha 160 of 255, so the arrow stays partly transparent; it still passes
     * through AppConfig.adjustColor before use.
     */
    public static final int COLOR_ARROW = Color.argb(160,0,64,255);

    /**
     * One static Path shared by every EntityDrawer instance and reset before each use, so its
     * contents only live for a single draw call.
     */
    protected static final Path s_oPath = new Path();

    protected final Canvas m_oCanvas;
    protected final MapView m_oSMC;
    protected final Paint m_oPaint;

    /**
     * Entity read by drawEntity and drawPolygon; null makes both return without drawing.
     */
    protected BaseEntity m_oEntity = null;

    public EntityDrawer(Canvas i_oCanvas, MapView i_oSMC, Paint i_oPaint) {
        super();

        m_oCanvas = i_oCanvas;
        m_oSMC = i_oSMC;
        m_oPaint = i_oPaint;
    }

    /**
     * The radius goes to drawCircle unchanged, so it is in screen pixels, not world units; a null
     * point draws nothing.
     */
    public final void drawPoint(final Point3D i_oPoint, final float i_fRadius) {
        if (i_oPoint == null) return;
        Point2D point2D;
        PointF pointF;

        point2D = transformPoint(i_oPoint.toPoint2D());
        pointF = MapPointConverter.toScreen(m_oSMC, point2D);
        m_oCanvas.drawCircle(pointF.x, pointF.y, i_fRadius, m_oPaint);
    }

    /**
     * Draws size-1 segments between consecutive entries; with fewer than two points nothing is
     * drawn. A null entry yields a null end for its two neighbouring segments, which drawLine
     * skips, so the chain shows a gap there instead of failing.
     */
    public final void drawPolyline(final EntityList i_oPoints) {
        final int t_iPointsCount = i_oPoints.size();
        if (t_iPointsCount > 1) {
            Point2D t_oPreviousPoint = (i_oPoints.get(0) == null) ? null : i_oPoints.get(0).toPoint2D();
            Point2D t_oEndPoint = null;

            for (int i = 1; i < i_oPoints.size(); i++) {
                t_oEndPoint = (i_oPoints.get(i) == null) ? null : i_oPoints.get(i).toPoint2D();
                drawLine(t_oPreviousPoint, t_oEndPoint);
                t_oPreviousPoint = t_oEndPoint;
            }
        }
    }

    /**
     * Copies each vertex's getPoint(false) into an EntityList and strokes it as an open polyline;
     * a null or single-vertex chain draws nothing.
     */
    public final void drawEntityChain(final PointList i_oChain) {
        if ((i_oChain != null) && (i_oChain.size() > 1)) {
            EntityList t_oPoints_UCS = new EntityList();
            for (EntityVertex t_oEntityVertex : i_oChain)
                t_oPoints_UCS.add(t_oEntityVertex.getPoint(false));
            drawPolyline(t_oPoints_UCS);
        }
    }

    /**
     * Both endpoints go through transformPoint and then MapPointConverter.toScreen before
     * stroking; nothing is drawn when m_bMapCoord is false or either point is null.
     */
    public final void drawLine(Point2D i_oPoint1_WCS, Point2D i_oPoint2_WCS) {
        if (!m_bMapCoord) return;
        if ((i_oPoint1_WCS == null) || (i_oPoint2_WCS == null)) return;
        Point2D t_oPoint1_BCS, t_oPoint2_BCS;
        PointF t_oPointF1, t_oPointF2;

        t_oPoint1_BCS = transformPoint(i_oPoint1_WCS);
        t_oPoint2_BCS = transformPoint(i_oPoint2_WCS);
        t_oPointF1 = MapPointConverter.toScreen(m_oSMC, t_oPoint1_BCS);
        t_oPointF2 = MapPointConverter.toScreen(m_oSMC, t_oPoint2_BCS);
        s_oPath.reset();
        s_oPath.moveTo(t_oPointF1.x, t_oPointF1.y);
        s_oPath.lineTo(t_oPointF2.x, t_oPointF2.y);
        m_oCanvas.drawPath(s_oPath, m_oPaint);
    }

    /**
     * Wraps the 3D point in a Point2D and defers to drawLine, so drawLine's checks apply.
     */
    public final void drawLineFrom(Point3D i_oPoint3D, Point2D i_oPoint2) {
        drawLine(new Point2D(i_oPoint3D), i_oPoint2);
    }

    /**
     * Wraps both 3D points in Point2D before calling drawLine.
     */
    public final void drawSegmentPoints(Point3D i_oPoint1, Point3D i_oPoint2) {
        drawLine(new Point2D(i_oPoint1), new Point2D(i_oPoint2));
    }

    public final void drawSegment(LineSegment i_oSegment) {
        // A null segment is ignored, but its start and end are used without their own null check.
        if (i_oSegment == null) return;
        drawSegmentPoints(i_oSegment.getStart().toPoint3D(), i_oSegment.getEnd().toPoint3D());
    }

    /**
     * Draws a line long enough to cross the whole view by placing two points far out on either
     * side of the view center. The offset is the scale factor times twice the larger view
     * dimension; for example 0.5 with an 800x600 view gives 0.5*800*2 = 800 on each side.
     */
    public final void drawInfiniteLine(Line2D i_oLine) {
        Rect t_oVisibleRect = m_oSMC.getViewRect();
        double scm = m_oSMC.GetRealToPixelScaleFactor_MeterPixel();
        double t_dBigLenght = scm * Math.max(t_oVisibleRect.height(), t_oVisibleRect.width()) * 2;

        // SMC real center de punctul de mijloc

        double t_dCenterE = m_oSMC.GetRealCenterE();
        double t_dCenterN = m_oSMC.GetRealCenterN();
        Point2D t_oLineCenterPoint = new Point2D();
        // Projecting the view center onto the line gives the midpoint, so the drawn piece is
        // centered in the visible area whatever the line's position.
        i_oLine.ProjectPoint(t_dCenterE, t_dCenterN, t_oLineCenterPoint);

        Point2D t_oPt1 = new Point2D();
        i_oLine.PtFromDelta(t_oLineCenterPoint, t_dBigLenght, t_oPt1);
        Point2D t_oPt2 = new Point2D();
        i_oLine.PtFromDelta(t_oLineCenterPoint, -t_dBigLenght, t_oPt2);

        drawLine(t_oPt1, t_oPt2);
    }

    /**
     * The center is transformed and converted to screen space, but the radius is passed to
     * addCircle as given, so it is a pixel radius. Zero, negative or NaN radii fail the !(r > 0)
     * test and draw nothing.
     */
    public final void drawCircle(Point2D i_oCenter, double i_dRadius) {
        if (!m_bMapCoord) return;
        if ((i_oCenter == null) || !(i_dRadius > 0)) return;
        Point2D t_oCenterWCS;
        PointF t_oCenterSCS;

        t_oCenterWCS = transformPoint(i_oCenter);

        t_oCenterSCS = MapPointConverter.toScreen(m_oSMC, t_oCenterWCS);
        s_oPath.reset();
        s_oPath.addCircle(t_oCenterSCS.x, t_oCenterSCS.y, (float)i_dRadius, Path.Direction.CW);
        m_oCanvas.drawPath(s_oPath, m_oPaint);
    }

    /**
     * Strokes two rays from the inherited base point and fills the wedge between them; returns the
     * signed sweep in degrees measured in screen space, or 0 when the base point or either point
     * is null.
     */
    public final double drawAngle(Point2D i_oPoint1, Point2D i_oPoint2) {
        if ((m_oBasePoint == null) || (i_oPoint1 == null) || (i_oPoint2 == null)) return 0;

        PointF Origin = MapPointConverter.toScreen(m_oSMC, transformPoint(m_oBasePoint));
        PointF Point1 = MapPointConverter.toScreen(m_oSMC, transformPoint(i_oPoint1));
        PointF Point2 = MapPointConverter.toScreen(m_oSMC, transformPoint(i_oPoint2));

        RectF mOval = new RectF();

        // Desenez de atunci liniile
        drawLine(m_oBasePoint, i_oPoint1);
        drawLine(m_oBasePoint, i_oPoint2);

        float dX1 = Point1.x - Origin.x;
        float dY1 = Point1.y - Origin.y;
        float dX2 = Point2.x - Origin.x;
        float dY2 = Point2.y - Origin.y;

        // The wedge radius is two thirds of the shorter ray in pixels; rays of 100 and 50 pixels
        // give 0.66*50 = 33.
        float radius = 0.66f * Math.min((float) Math.sqrt(dX1 * dX1 + dY1 * dY1), (float) Math.sqrt(dX2 * dX2 + dY2 * dY2));
        mOval.set(Origin.x - radius, Origin.y - radius, Origin.x + radius, Origin.y + radius);

        double t_dAngle1 = Math.toDegrees(Math.atan2(dY1, dX1));
        double t_dAngle2 = Math.toDegrees(Math.atan2(dY2, dX2));
        // The raw difference is folded into -180..180 so the smaller wedge is filled: angles 170
        // and -170 give -340, which becomes +20.
        double t_dSweepAngle = (t_dAngle2 - t_dAngle1);
        if (t_dSweepAngle > 180)
            t_dSweepAngle = t_dSweepAngle - 360;
        if (t_dSweepAngle < -180)
            t_dSweepAngle = t_dSweepAngle + 360;
        int oldColor = m_oPaint.getColor();
        // semi-transparent fill in the current paint color
        m_oPaint.setColor(AppConfig.getInstance().adjustColor(0x40FFFFFF & oldColor));
        m_oPaint.setStyle(Paint.Style.FILL);
        s_oPath.reset();
        s_oPath.moveTo(Origin.x, Origin.y);
        s_oPath.addArc(mOval, (float) t_dAngle1, (float) t_dSweepAngle);
        s_oPath.lineTo(Origin.x, Origin.y);
        m_oCanvas.drawPath(s_oPath, m_oPaint);
        m_oPaint.setColor(oldColor);
        // Color is restored afterwards, but the style is always left as STROKE, whatever it was
        // before.
        m_oPaint.setStyle(Paint.Style.STROKE);

        return t_dSweepAngle;
    }

    /**
     * Strokes the line and then fills a triangular head at the second point, using its own color
     * and stroke width and restoring the Paint fields afterwards.
     */
    public final void drawArrow(Point2D i_oPoint1, Point2D i_oPoint2) {
        if (!m_bMapCoord) return;
        if ((i_oPoint1 == null) || (i_oPoint2 == null)) return;

        final int color;
        final float strokeWidth;
        final Paint.Style style;
        final PathEffect effect;
        final float textSize;

        if (m_oPaint != null) {
            color = m_oPaint.getColor();
            strokeWidth = m_oPaint.getStrokeWidth();
            style = m_oPaint.getStyle();
            effect = m_oPaint.getPathEffect();
            textSize = m_oPaint.getTextSize();
        } else {
            color = Color.BLACK;
            strokeWidth = 1;
            style = Paint.Style.FILL_AND_STROKE;
            effect = null;
            textSize = 24;
        }

        m_oPaint.setColor(AppConfig.getInstance().adjustColor(COLOR_ARROW));
        m_oPaint.setStrokeWidth(4);

        Point2D startPoint = transformPoint(i_oPoint1);
        Point2D endPoint = transformPoint(i_oPoint2);

        PointF startPointF = MapPointConverter.toScreen(m_oSMC, startPoint);
        PointF endPointF = MapPointConverter.toScreen(m_oSMC, endPoint);

        // This holds the squared screen length; its root is used below.
        double line_lenght = Math.pow(endPointF.x - startPointF.x, 2) + Math.pow(endPointF.y - startPointF.y, 2);
        // Head length is half the on-screen line, capped at 50 pixels: a 60-pixel line gives 30
        // and a 200-pixel line gives 50.
        double arrow_radius = Math.min(MAX_WIDTH_BASE_ARROW_PIXEL, Math.sqrt(line_lenght) / 2.0);

        Point2D point2 = new Point2D(endPointF.x, endPointF.y);

        // Desenez de atunci linia
        drawLine(i_oPoint1, i_oPoint2);

        // This line is built from screen coordinates, so the head geometry below is in pixels.
        Line2DNative line2d = new Line2D(new Point2D(startPointF.x, startPointF.y), point2);
        Point2DNative pointTmp = new Point2D();
        // pointTmp lies on the line one head length back from the tip, marking the middle of the
        // head's base.
        line2d.PtFromDelta(point2, -arrow_radius, pointTmp);

        Point2DNative pb1 = new Point2D();
        // Shifting the line sideways by +r/2 and then by -r leaves it at +r/2 and then -r/2 from
        // the original; projecting pointTmp onto each gives the two base corners, so the base is r
        // wide.
        line2d.TranslateLaterally(+arrow_radius / 2);
        line2d.ProjectPoint(pointTmp, pb1);

        Point2DNative pb2 = new Point2D();
        line2d.TranslateLaterally(-arrow_radius);
        line2d.ProjectPoint(pointTmp, pb2);

        // A new Path is used here because drawLine above has already used the shared s_oPath.
        Path arrowPath = new Path();
        arrowPath.moveTo((float) pb1.getX(), (float) pb1.getY());
        arrowPath.lineTo(endPointF.x, endPointF.y);
        arrowPath.lineTo((float) pb2.getX(), (float) pb2.getY());
        arrowPath.lineTo((float) pb1.getX(), (float) pb1.getY());

        m_oPaint.setStyle(Paint.Style.FILL);

        m_oCanvas.drawPath(arrowPath, m_oPaint);

        if (m_oPaint != null) {
            m_oPaint.setColor(color);
            m_oPaint.setStrokeWidth(strokeWidth);
            m_oPaint.setStyle(style);
            m_oPaint.setPathEffect(effect);
            m_oPaint.setTextSize(textSize);
        }
    }

    /**
     * Fills the current entity's vertex outline with the given color; it returns unless
     * m_bMapCoord is true and the entity is a PolylineEntity.
     */
    public final void drawPolygon(final int i_iColor) {
        if (!m_bMapCoord) return;
        if ((m_oEntity == null) || (!(m_oEntity instanceof PolylineEntity))) return;

        final int color;
        final float strokeWidth;
        final Paint.Style style;
        final PathEffect effect;
        final float textSize;

        if (m_oPaint != null) {
            color = m_oPaint.getColor();
            strokeWidth = m_oPaint.getStrokeWidth();
            style = m_oPaint.getStyle();
            effect = m_oPaint.getPathEffect();
            textSize = m_oPaint.getTextSize();
        } else {
            color = Color.BLACK;
            strokeWidth = 1;
            style = Paint.Style.FILL_AND_STROKE;
            effect = null;
            textSize = 24;
        }

        m_oPaint.setColor(AppConfig.getInstance().adjustColor(i_iColor));
        m_oPaint.setStyle(Paint.Style.FILL);

        s_oPath.reset();

        // The first vertex opens the contour and the rest extend it; the contour is not closed
        // explicitly, but a FILL paint closes it when filling.
        boolean t_bFirst = true;

        for (EntityVertex t_oVertex : ((PolylineEntity) m_oEntity).getVertices(true)) {
            Point2D t_oPoint = transformPoint(t_oVertex.getPoint2D());
            PointF t_oPointF = MapPointConverter.toScreen(m_oSMC, t_oPoint);

            if (t_bFirst) {
                s_oPath.moveTo(t_oPointF.x, t_oPointF.y);
                t_bFirst = false;
            } else {
                s_oPath.lineTo(t_oPointF.x, t_oPointF.y);
            }
        }
        m_oCanvas.drawPath(s_oPath, m_oPaint);

        if (m_oPaint != null) {
            m_oPaint.setColor(color);
            m_oPaint.setStrokeWidth(strokeWidth);
            m_oPaint.setStyle(style);
            m_oPaint.setPathEffect(effect);
            m_oPaint.setTextSize(textSize);
        }
    }

    /**
     * Dispatches on getType(): 4 arc, 3 circle, 2 polyline, 6 vertex chain; any other code draws
     * nothing.
     */
    public final void drawEntity() {
        if (m_oEntity == null) return;

        switch (m_oEntity.getType()) {
            case 4: // arc
                if (m_bMapCoord && (m_oEntity instanceof ArcEntity)) {
                    ArcParams arc = ((ArcEntity) m_oEntity).getArcParams();
                    if (arc != null) {
                        Point2D t_oCenterWCS;

                        t_oCenterWCS = transformPoint(arc.center);
                        double t_dRadius = arc.radius * m_dScale;

                        // The arc's start and end angles are shifted by the drawer's rotation and
                        // converted to degrees.
                        float startAngle = (float) (Math.toDegrees(arc.sAngleRad + m_dAngleRad));
                        float endAngle = (float) (Math.toDegrees(arc.eAngleRad + m_dAngleRad));
                        float sweepAngle;
                        if (arc.inverted)
                            sweepAngle = endAngle - startAngle;
                        else
                            sweepAngle = startAngle - endAngle;

                        // Canvas angles run clockwise because screen y grows downward, so 360 -
                        // start converts the start angle. For start 30 and end 120 with inverted
                        // false, sweep is -90 and stays -90 with canvas start 330; with inverted
                        // true, sweep is +90 and becomes 270.
                        float startAngle_canvas = 360 - startAngle;
                        float sweepAngle_canvas = sweepAngle;
                        if (sweepAngle_canvas > 0)
                            sweepAngle_canvas = 360 - sweepAngle;

                        // Corner points of the arc's bounding square; arguments go Y first, then
                        // X. The rectangle takes left p1.x, top p2.y, right p2.x, bottom p1.y.
                        PointF p1 = MapCoordConverter.toScreen(m_oSMC, t_oCenterWCS.getY() - t_dRadius, t_oCenterWCS.getX() - t_dRadius);
                        PointF p2 = MapCoordConverter.toScreen(m_oSMC, t_oCenterWCS.getY() + t_dRadius, t_oCenterWCS.getX() + t_dRadius);
                        RectF rect = new RectF(p1.x, p2.y, p2.x, p1.y);
                        m_oCanvas.drawArc(rect, startAngle_canvas, sweepAngle_canvas, false, m_oPaint);
                    }
                }
                break;
            case 3: // circle
                if (m_bMapCoord && (m_oEntity instanceof CircleEntity)) {
                    CircleEntity create_circle_handle = (CircleEntity) m_oEntity;
                    Point3D t_oCenter = new Point3D();
                    double t_dRadius = create_circle_handle.getCenterAndRadius(t_oCenter);
                    if (t_dRadius > 0) {
                        // The cast ties this branch to a MapViewImpl; any other MapView type fails
                        // here.
                        MapViewImpl m_oSMC_impl = (MapViewImpl) m_oSMC;
                        Point2D point = new Point2D();
                        point.set(t_oCenter);
                        // The center is transformed by hand: scaled about the base point, rotated
                        // around it by m_dAngleRad, then shifted by the offset. Each step is
                        // skipped when its input is null.
                        if (m_oBasePoint != null) {
                            point.setX(m_oBasePoint.getX() + m_dScale * (point.getX() - m_oBasePoint.getX()));
                            point.setY(m_oBasePoint.getY() + m_dScale * (point.getY() - m_oBasePoint.getY()));
                            point.RotateSelf(m_oBasePoint, m_dAngleRad);
                        }
                        if (m_oOffset != null) {
                            point.add(m_oOffset);
                        }
                        Point2D point_SCS = new Point2D();
                        m_oSMC_impl.realToPixel(point, point_SCS);
                        // The world radius is scaled by m_dScale before conversion to pixels; a
                        // radius of zero or less was skipped above.
                        double radius_scs = m_oSMC.Real2PixelLength(t_dRadius * m_dScale);
                        m_oCanvas.drawCircle((float) point_SCS.getX(), (float) point_SCS.getY(), (float)radius_scs, m_oPaint);
                    }
                }
                break;
            case 2: // polyline
                if (m_bMapCoord && (m_oEntity instanceof PolylineEntity)) {
                    // Polylines and vertex chains both go through drawEntityChain, so they are
                    // drawn as open strings of segments.
                    drawEntityChain(m_oEntity.getVertices(true));
                }
                break;
            case 6: // vertex chain
                if (m_bMapCoord && (m_oEntity instanceof ChainEntity)) {
                    drawEntityChain(((ChainEntity) m_oEntity).getVertices(true));
                }
                break;
        }
    }

    /**
     * Stores the entity for later drawEntity or drawPolygon calls; passing null disables both.
     */
    public final void setEntity(BaseEntity m_oBulge_Line) {
        m_oEntity = m_oBulge_Line;
    }
}
