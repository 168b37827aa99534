/*
 * Draws a survey map overlay: the A–B reference line, a grid of parallel rows with item dots along
 * each row, and a marker at the receiver's current position with a tilt "bubble". drawContent is
 * the entry point; it reads the project settings once cached in mPrjSettings, converts A and B to
 * local coordinates, draws the grid clipped to the visible screen rectangle, then the labelled A–B
 * segment, and last calls drawPositionMarker so the marker sits on top. drawPositionMarker draws
 * the bubble from the inclinometer result when it can; otherwise it hands off to
 * drawTiltIndicator, which uses the receiver's IMU or older tilt sensor. All drawing shares one
 * Paint, so each block sets style, colour and stroke width before it draws.
 */
package com.bratania.survey;

import static android.graphics.Paint.Style.FILL;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.Line2D;
import com.bratania.cubebasedefs.mapview.MapDrawConverter;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.layer.LayerPainter;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.location.TiltSensorManager;
import com.bratania.device.location.TiltSensorType;
import com.bratania.objpool.PooledBlh;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.stxgnsscore.nmeaparser.FixStatus;
import com.bratania.stxgnsscore.nmeaparser.geo.at.ImuGpsStatus;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.stxbasenative.swig.Line2DNative;
import com.bratania.stxbasenative.swig.Rect2DNative;

import com.bratania.base.AppConfig;
import gnss.GpsStatus;

public class CubeSP_DrawPanelView_BrataniaStandard_Old extends DrawPanelViewBase {
    /**
     * Project settings taken once in the constructor; drawContent reads A/B points, spacings,
     * offsets and colours from it on every draw.
     */
    protected com.bratania.project.cubesp.CubeSpSettings mPrjSettings;
    protected Rect dctRect;

    /**
     * Reused on each draw: getScreenRect fills it with the visible area, and the row search and
     * row clipping test against it.
     */
    private final Rect2DNative mSurveyRect = new Rect2DNative();
    /**
     * Shared by every drawing step; style, colour and width carry over between calls, so each
     * block sets all three before drawing.
     */
    private final Paint mPaint = new Paint();
    /**
     * Used only to measure the "A" and "B" glyph bounds; the letters themselves are drawn with
     * mPaint.
     */
    private final android.text.TextPaint mTextPaint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final DashPathEffect mDashEffect = new DashPathEffect(new float[] {10, 10}, 0);


    /**
     * Reads the settings with getSettings(false) once, so later changes reach drawContent only
     * through this same object.
     */
    public CubeSP_DrawPanelView_BrataniaStandard_Old(Context context, AttributeSet attrs) {
        super(context, attrs);

        dctRect = new Rect();

        mPrjSettings = ProjectManager.getInstance().getSettings(false);
    }


    /**
     * Projects markerRefPos to screen and draws a ringed crosshair there, then a tilt bubble. The
     * caller in drawContent holds the receiver lock for the whole call.
     */
    public final void drawPositionMarker(LocationReceiver recv, Point3D markerRefPos, Canvas canvas) {
        MapDrawConverter smc = mManager.mDrawSMC;

        // mid point, where to show the marker
        PointF markerPt = new PointF();

        // - display parameters
        Resources resources = getResources();
        // Fixed scale factor, so every "n*dpi" width below is exactly n pixels.
        final float dpi = 1.0f;

        int textFontSize = resources.getDimensionPixelSize(R.dimen.font_size_16sp);

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textFontSize);
        mPaint.setStrokeWidth(dpi*2);

        // - position
        smc.toScreen(markerPt, markerRefPos);



        // Ring radius is twice the font size; if font_size_16sp resolves to 40 px the ring radius
        // is 80 px and the cross arms are 72 px.
        float dCircleBaseSize = 2 * textFontSize;


        float dCrossLatCoord = dCircleBaseSize;

        {
            // Two black rings at radius −3 and +3 with a white ring at the radius between them
            // give a white ring with a black outline.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(3*dpi);
            canvas.drawCircle(markerPt.x, markerPt.y, dCircleBaseSize - 3*dpi, mPaint);
            canvas.drawCircle(markerPt.x, markerPt.y, dCircleBaseSize + 3*dpi, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(3*dpi);
            canvas.drawCircle(markerPt.x, markerPt.y, dCircleBaseSize, mPaint);


            // Keeps the cross arms inside the ring.
            dCrossLatCoord *= 0.9f;

            // The 5 px black line goes down first so the 3 px white line drawn over it leaves a 1
            // px black edge on each side.
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(5*dpi);
            canvas.drawLine(markerPt.x-dCrossLatCoord, markerPt.y, markerPt.x+dCrossLatCoord, markerPt.y, mPaint);
            canvas.drawLine(markerPt.x, markerPt.y-dCrossLatCoord, markerPt.x, markerPt.y+dCrossLatCoord, mPaint);

            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(3*dpi);
            canvas.drawLine(markerPt.x-dCrossLatCoord, markerPt.y, markerPt.x+dCrossLatCoord, markerPt.y, mPaint);
            canvas.drawLine(markerPt.x, markerPt.y-dCrossLatCoord, markerPt.x, markerPt.y+dCrossLatCoord, mPaint);
        }

        boolean bTiltDrawn = false;

        // The inclinometer bubble needs the feature switched on, a full 3D marker position and a
        // valid receiver fix; if any check fails, the fallback below draws the sensor-based bubble
        // instead.
        if ((AppConfig.isInclinometerEnabled()) && (markerRefPos.isValid3D()) && (recv.hasValidPosition())) {
            SpecialProjectHub ijSensor = SpecialProjectHub.getInstance();
            CubeSpSettings              prjStgs = CubeSpProject.getSettings();

            boolean bCanUseOlderPkt = prjStgs.getBoolean("canuseolderinclinometerpkt");

            CubeSpConfig config = CubeSpConfig.getInstance();
            // The result comes from the "STD-ROOFTROLLEY" sensor configuration, with mounting type
            // and message timeout read from project settings (both default to 0).
            InclinometerResult ijResult = ijSensor.getInclinometerResult(config.getSensorConfig("STD-ROOFTROLLEY"), bCanUseOlderPkt,
                                        MountingType.fromValue(prjStgs.getInt("inclmounting", 0)),
                                        prjStgs.getInt("cangenericmsgtmout", 0));


            // When the result is not valid, bTiltDrawn stays false and the fallback runs.
            if (ijResult.isValid) {
                // Roll and pitch become a horizontal offset over a fixed 2.0 lever length,
                // converted to pixels at the current map scale; roll moves the bubble sideways and
                // pitch moves it vertically.
                float fRollShiftXPx =  smc.Real2PixelLength(Math.sin(Math.toRadians(ijResult.rollDeg)) * 2.0);
                float fPitchShiftYPx = smc.Real2PixelLength(Math.sin(Math.toRadians(ijResult.pitchDeg)) * 2.0);

                double dSqRoot2 = Math.sqrt(2.0);
                // Half the diagonal of a square with side dCircleBaseSize; with base 80 px this
                // gives about 56.6 px.
                float fInnerCir_r = (float) (0.5 * (dSqRoot2 * dCircleBaseSize));

                float fTriHalfBase = fInnerCir_r;
                // Four points, the last equal to the first, forming one triangle in the
                // upper-right quadrant relative to the bubble centre (screen y grows downward).
                // With base 80 and r 56.6 the corners are (56.6,−56.6), (136.6,−79.2) and
                // (79.2,−136.6).
                float fTriangle[] = { fTriHalfBase,                      -fTriHalfBase,
                                      fTriHalfBase + dCircleBaseSize,    -1.4f * fTriHalfBase,
                                      1.4f * fTriHalfBase,               -fTriHalfBase - dCircleBaseSize,
                                      fTriHalfBase,                      -fTriHalfBase };

                // Level when the offset over the 2.0 lever is under 0.02: tilt 0.5° gives 0.0175
                // (level), while 0.6° gives 0.0209 (not level).
                boolean bValidTilt = (Math.abs(Math.sin(Math.toRadians(ijResult.tiltDeg)) * 2.0) < 0.02);

                // Translucent white when not level, translucent green when level; both use alpha
                // 0xC0.
                int mColor = 0xC0FFFFFF;
                if (bValidTilt)
                    mColor = 0xC000FF00;

                float fBubble_x_c = markerPt.x + fRollShiftXPx;
                // Pitch is subtracted here because screen y grows downward.
                float fBubble_y_c = markerPt.y - fPitchShiftYPx;



                // Moves the four (x, y) pairs from bubble-relative to absolute screen coordinates.
                for (int i = 0; i < 8; i += 2) {
                    fTriangle[i] += fBubble_x_c;
                    fTriangle[i + 1] += fBubble_y_c;
                }

                mPaint.setStrokeWidth(2 * dpi);
                mPaint.setStyle(Paint.Style.STROKE);
                // The mask clears alpha and bit 4 of each channel, then alpha 0xD0 is added:
                // 0xC000FF00 becomes 0xD000EF00 and 0xC0FFFFFF becomes 0xD0EFEFEF.
                mPaint.setColor((mColor & 0xEFEFEF) + 0xD0000000);
                canvas.drawCircle(fBubble_x_c, fBubble_y_c, dCircleBaseSize, mPaint);

                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mColor);

                Path path = new Path();

                path.moveTo(fTriangle[0], fTriangle[1]);
                path.lineTo(fTriangle[2], fTriangle[3]);
                path.lineTo(fTriangle[4], fTriangle[5]);
                path.lineTo(fTriangle[6], fTriangle[7]);
                path.close();

                // Each rotate adds 90° about the bubble centre, so the one path is drawn in four
                // quadrants; restore undoes the combined 270° before anything else is drawn.
                canvas.save();

                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.restore();


                // stroke
                canvas.save();

                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.BLACK);
                mPaint.setStrokeWidth(5 * dpi);
                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.rotate(90, fBubble_x_c, fBubble_y_c);
                canvas.drawPath(path, mPaint);

                canvas.restore();

                bTiltDrawn = true;
            }
        }

        // Runs when the inclinometer is disabled, its preconditions fail, or it has no valid
        // result.
        if (!bTiltDrawn)
            drawTiltIndicator(recv, markerRefPos, markerPt, dCircleBaseSize, canvas);
    }

    /**
     * Draws the same bubble as the inclinometer branch, but positions it from receiver tilt data
     * scaled by antenna or L1 height. It returns without drawing when sensor mode is disabled, the
     * marker is not valid in 3D, the receiver has no valid position, or the sensor type is neither
     * of the two handled types.
     */
    public final void drawTiltIndicator(LocationReceiver recv, Point3D markerRefPos, PointF markerPt, float dCircleBaseSize, Canvas canvas) {

        CubeConfig.getInstance();
        if (CubeConfigSettings.getInstance().getSensorMode() == SensorMode.smDisabled)
            return;

        if (!markerRefPos.isValid3D())
            return;

        if (!recv.hasValidPosition())
            return;


        // draw "bubble"

        FixStatus fixStatus = FixStatus.NotUsable;

        MapDrawConverter smc = mManager.mDrawSMC;

        // draw indicator
        float dPitchPxShift = 0;
        float dRollPxShift = 0;
        boolean bValidTilt = false;

        // Only the new IMU and old S10 types draw; any other type returns from the default branch.
        TiltSensorType type = TiltSensorManager.getInstance().getSensorType();

        switch (type) {
            case stNewIMUSensor: {
                // With a null status, the shifts stay 0 and fixStatus stays NotUsable, so a red
                // bubble is drawn centred on the marker.
                GpsStatus status = recv.getGpsStatus();

                if (status != null) {
                    fixStatus = status.getFixStatus();

                    double tilt, pitch, roll;

                    pitch = status.getPitch(0, false);
                    roll = status.getRoll(0, false);
                    status.getDeviceHeight(false);

                    // Combined tilt in degrees from pitch and roll; pitch 0.3 and roll 0.4 give
                    // 0.5.
                    tilt = Math.sqrt(pitch * pitch + roll * roll);

                    double l1Height;
                    if (status instanceof ImuGpsStatus)
                        l1Height = ((ImuGpsStatus)status).l1Height;
                    else
                        l1Height = 0.0;

                    // Uses the L1 height from an ImuGpsStatus when it is non-zero, else the
                    // configured antenna height.
                    double h = l1Height != 0.0 ? l1Height
                            : AntennaConfig.getInstance().getAntennaHeight();
                    // Roll and pitch are negated, so the bubble moves opposite to the tilt; the
                    // offset is sin(angle) times height, converted to pixels.
                    dRollPxShift = smc.Real2PixelLength(Math.sin(Math.toRadians(-roll)) * h);
                    dPitchPxShift = smc.Real2PixelLength(Math.sin(Math.toRadians(-pitch)) * h);
                    tilt = Math.abs(Math.sin(Math.toRadians(tilt)) * h);

                    // Level when the ground offset is under 0.02: with h 2.0 and tilt 0.5°, 0.0175
                    // passes.
                    bValidTilt = (tilt < 0.02);
                }
                break;
            }
            // The old sensor reports tilt directly; fixStatus records whether it is compensated,
            // and this branch always uses the configured antenna height.
            case stOldS10Sensor: {
                TiltSensor tilt = recv.getTiltSensor();

                if (tilt != null) {
                    if (tilt.isTiltCompensated())
                        fixStatus = FixStatus.Tilt;
                    else
                        fixStatus = FixStatus.BubbleOnly;

                    double pitch = tilt.getPitch();
                    double roll = tilt.getRoll();
                    double t = tilt.getTilt();

                    final double h = AntennaConfig.getInstance().getAntennaHeight();
                    dRollPxShift = smc.Real2PixelLength(Math.sin(Math.toRadians(-roll)) * h);
                    dPitchPxShift = smc.Real2PixelLength(Math.sin(Math.toRadians(-pitch)) * h);
                    t = Math.abs(Math.sin(Math.toRadians(t)) * h);
                    bValidTilt = (t < 0.02);
                }
                break;
            }
            default:
                return;
        }

        double dSqRoot2 = Math.sqrt(2.0);
        double dInnerCir_r = 0.5 * (dSqRoot2 * dCircleBaseSize);

        float fTriangle[] = {(float) dInnerCir_r, (float) -dInnerCir_r,
                (float) (dInnerCir_r + dCircleBaseSize), (float) (-dInnerCir_r * 1.4),
                (float) (dInnerCir_r * 1.4), (float) (-dInnerCir_r - dCircleBaseSize),
                (float) dInnerCir_r, (float) -dInnerCir_r};

        int mColor;
        // NotUsable (no status or tilt data) gives solid red; otherwise the colour follows the
        // level check as in the inclinometer branch.
        if (fixStatus == FixStatus.NotUsable)
            mColor = Color.RED;
        else {
            if (!bValidTilt)
                mColor = 0xC0FFFFFF;
            else
                mColor = 0xC000FF00;
        }

        float fBubble_x_c = markerPt.x + dRollPxShift;
        // Pitch shift is added here, unlike the inclinometer branch, because the sign was already
        // folded in through −pitch above.
        float fBubble_y_c = markerPt.y + dPitchPxShift;


        for (int i = 0; i < 8; i += 2) {
            fTriangle[i] += fBubble_x_c;
            fTriangle[i + 1] += fBubble_y_c;
        }

        // Plain 2 and 5 px widths equal the 2*dpi and 5*dpi used in drawPositionMarker, since dpi
        // is 1 there.
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor((mColor & 0xEFEFEF) + 0xD0000000);
        canvas.drawCircle(fBubble_x_c, fBubble_y_c, dCircleBaseSize, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);

        Path path = new Path();

        path.moveTo(fTriangle[0], fTriangle[1]);
        path.lineTo(fTriangle[2], fTriangle[3]);
        path.lineTo(fTriangle[4], fTriangle[5]);
        path.lineTo(fTriangle[6], fTriangle[7]);
        path.close();

        // Same four-quadrant fill and outline passes as in drawPositionMarker, with save/restore
        // resetting the rotation.
        canvas.save();

        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.restore();


        // stroke
        canvas.save();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(5);
        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.rotate(90, fBubble_x_c, fBubble_y_c);
        canvas.drawPath(path, mPaint);

        canvas.restore();
    }


    /**
     * Draws nothing, not even the position marker, when getScreenRect cannot give the visible
     * rectangle. Otherwise it draws the row/item grid (only if A and B define a line), then the
     * A–B segment with labels, then the marker.
     */
    @Override
    public final void drawContent(final Canvas canvas, final LayerPainter.DrawArgs args) {
        boolean _bHaveScreenRect = mManager.mDrawSMC.getScreenRect(mSurveyRect);

        if (_bHaveScreenRect) {
            MapScreenConvert smc = mManager.mDrawSMC;

            // - display parameters
            Resources resources = getResources();
            float dpi = 1.0f;

            int textFontSize = resources.getDimensionPixelSize(R.dimen.font_size_16sp);

            mPaint.setAntiAlias(true);
            mPaint.setTextSize(textFontSize);
            mPaint.setStrokeWidth(dpi * 2);

            // The receiver is locked only while the current position is read; the finally block
            // releases it even if a read throws.
            LocationReceiver recv = LocationManager.getReceiver();
            PooledBlh curPos;
            try {
                final String sOwner = "onDraw2D_FullMap()";
                recv.lock(sOwner);

                curPos = recv.getBlhPosition(null);

                recv.getLocalPosition(null);
            } finally {
                recv.unlock("onDraw2D_FullMap()");
            }

            CoordinateConverter coordConv = CoordinateConverter.getInstance();

            // A and B are taken at the current receiver height, so both local points share one
            // height.
            Point3D ptA = coordConv.toLocal(mPrjSettings.startingPt.lat, mPrjSettings.startingPt.lon, curPos.getHeight(), mPrjSettings.startingPt.getEpoch());
            Point3D ptB = CoordinateConverter.getInstance().toLocal(mPrjSettings.endingPt.lat, mPrjSettings.endingPt.lon, curPos.getHeight(), mPrjSettings.endingPt.getEpoch());

            final Line2DNative line2D = new Line2D();
            // If From2P fails, the grid is skipped but the A–B segment and marker are still drawn.
            boolean bHaveLine = line2D.From2P(ptA, ptB);

            if (bHaveLine) {
                // - draw row subject to row offset
                double dRowSpacing = mPrjSettings.rowSpacing;
                // Doubles the row spacing until rows are at least 15 px apart: 0.5 m at 10 px/m
                // gives 5, then 10, then 20 px, so rows are drawn every 2 m.
                while (smc.Real2PixelLength(dRowSpacing) < 3.0f * 5) {
                    dRowSpacing *= 2.0;
                }

                final ReferencePoint rowOffsetPt = new ReferencePoint();
                // rowOffsetPt starts at A shifted sideways by the row offset; every row below is
                // found by moving this point laterally.
                line2D.TranslateLaterally(mPrjSettings.rowOffset, ptA, rowOffsetPt);

                // - point spacing
                double dItemSpacing = mPrjSettings.itemSpacing;
                // Same 15 px doubling as for rows, applied along each row.
                while (smc.Real2PixelLength(dItemSpacing) < 3.0f * 5) {
                    dItemSpacing *= 2.0;
                }

                {
                    final PointF p1 = new PointF(), p2 = new PointF();
                    // Draws the row-offset segment from A to the shifted start point, with a dot
                    // at the shifted end.
                    smc.toScreen(p1, ptA);
                    smc.toScreen(p2, rowOffsetPt);

                    mPaint.setStyle(Style.STROKE);
                    mPaint.setStrokeWidth(dpi * 2);
                    mPaint.setColor(mPrjSettings.colorRowOffsetSegment);
                    canvas.drawLine(p1.x, p1.y, p2.x, p2.y, mPaint);

                    mPaint.setStyle(Style.FILL);
                    canvas.drawCircle(p2.x, p2.y, dpi * 5, mPaint);
                }

                // - calculate canonical row offset such that first row is within survey rect
                double dFirstRowOffset;
                int dir;
                {
                    // Finds the rectangle corner whose signed normal distance from the line has
                    // the largest magnitude; the first corner always seeds the value.
                    double dMaxDistance = -1E30;

                    ReferencePoint[] rectPts = new ReferencePoint[1];
                    rectPts[0] = new ReferencePoint();

                    for (int iSurveyRectVtx = Rect2DNative.VtxBL; iSurveyRectVtx <= Rect2DNative
                            .VtxTL; iSurveyRectVtx++) {
                        mSurveyRect.GetVertex(iSurveyRectVtx, rectPts[0]);

                        final double dRowOffset = line2D.PointNormalDistance(rectPts[0]);

                        // The VtxBL test makes the first corner win regardless of the starting
                        // −1E30.
                        if ((iSurveyRectVtx == Rect2DNative.VtxBL) || (Math.abs(dRowOffset) > Math.abs(dMaxDistance))) {
                            dMaxDistance = dRowOffset;
                        }
                    }

                    // Rounds that distance to the next multiple of the row spacing: −7.3 with
                    // spacing 2 gives (−4+1)×2 = −6; 7.3 gives (3+1)×2 = 8.
                    dFirstRowOffset = (Math.floor(dMaxDistance / dRowSpacing) + 1) * dRowSpacing;

                    // Later steps go back toward the line: a negative start offset steps by
                    // +spacing, a positive one by −spacing.
                    dir = dFirstRowOffset < 0 ? 1 : -1;

                    line2D.TranslateLaterally(dFirstRowOffset, rowOffsetPt, rowOffsetPt);

                    ReferencePoint[] line2DPts = new ReferencePoint[2];
                    line2DPts[0] = new ReferencePoint();
                    line2DPts[1] = new ReferencePoint();

                    int iterCount = 0;
                    // Steps the start row toward the rectangle until it intersects, giving up
                    // after 100 steps.
                    while ((iterCount++ < 100) && (line2D.IntersectsRect(rowOffsetPt, mSurveyRect, line2DPts[0], line2DPts[1]) != true)) {
                        line2D.TranslateLaterally(dir * dRowSpacing, rowOffsetPt, rowOffsetPt);
                    }
                }

                // - iterate through rows
                {
                    // - project row start and end pts on line segment

                    double[] dRowPointDeltaA = new double[1];
                    double[] dRowPointDeltaB = new double[1];

                    final ReferencePoint rowA = new ReferencePoint();
                    final ReferencePoint rowB = new ReferencePoint();

                    final ReferencePoint curItemPt = new ReferencePoint();

                    // Rows are drawn while they still cross the rectangle, with a 500 ms time
                    // limit checked after each row.
                    long drawingStart = System.currentTimeMillis();
                    // rowA and rowB receive the row's clipped end points inside the visible
                    // rectangle.
                    while (line2D.IntersectsRect(rowOffsetPt, mSurveyRect, rowA, rowB)) {
                        PointF p1 = new PointF(), p2 = new PointF();
                        smc.toScreen(p1, rowA);
                        smc.toScreen(p2, rowB);

                        mPaint.setStyle(Style.STROKE);
                        mPaint.setColor(mPrjSettings.colorRowsLateral);
                        mPaint.setStrokeWidth((float) (dpi * 5));
                        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, mPaint);

                        mPaint.setColor(mPrjSettings.colorRowsCentral);
                        mPaint.setStrokeWidth((float) (dpi * 3));
                        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, mPaint);

                        // - calculate items falling on row
                        line2D.DeltaFromPtsOnLine(rowOffsetPt, rowA, dRowPointDeltaA);
                        line2D.DeltaFromPtsOnLine(rowOffsetPt, rowB, dRowPointDeltaB);

                        // Snaps both ends down to the item grid, and the item offset is added
                        // next: ends 3.7 and −4.2 with spacing 1 and offset 0.25 become 3.25 and
                        // −4.75.
                        dRowPointDeltaA[0] = Math.floor(dRowPointDeltaA[0] / dItemSpacing) * dItemSpacing;
                        dRowPointDeltaB[0] = Math.floor(dRowPointDeltaB[0] / dItemSpacing) * dItemSpacing;

                        dRowPointDeltaA[0] += mPrjSettings.itemOffset;
                        dRowPointDeltaB[0] += mPrjSettings.itemOffset;

                        mPaint.setStyle(FILL);

                        // Walks from the A end toward the B end in whichever direction that is;
                        // with the example values, step is −1, so items are at 3.25, 2.25, … down
                        // to −4.75.
                        double step = (dRowPointDeltaA[0] < dRowPointDeltaB[0]) ? 1 : -1;

                        // Inclusive bound, so an item exactly at the B end is still drawn.
                        while (step > 0 ? ((dRowPointDeltaA[0] <= dRowPointDeltaB[0])) : ((dRowPointDeltaA[0] >= dRowPointDeltaB[0]))) {
                            // An item is drawn only when PtFromDelta produces a point; its outer
                            // dot is 7 px and its inner dot is 5 px.
                            if (line2D.PtFromDelta(rowOffsetPt, dRowPointDeltaA[0], curItemPt)) {
                                PointF p = new PointF();
                                smc.toScreen(p, curItemPt);

                                mPaint.setColor(mPrjSettings.colorItemsLateral);
                                canvas.drawCircle(p.x, p.y, (float) (dpi * 7), mPaint);

                                mPaint.setColor(mPrjSettings.colorItemsCentralNotStaked);
                                canvas.drawCircle(p.x, p.y, (float) (dpi * 5), mPaint);
                            }

                            dRowPointDeltaA[0] += step * dItemSpacing;
                        }


                        // Moves to the next row in the direction chosen above.
                        line2D.TranslateLaterally(dir * dRowSpacing, rowOffsetPt, rowOffsetPt);

                        // Stops after 500 ms so a dense grid cannot stall the frame; the remaining
                        // rows are not drawn this pass.
                        if (System.currentTimeMillis() - drawingStart > 500)
                            break;
                    }
                }
            }

            // draw AB
            {
                PointF p1 = new PointF(), p2 = new PointF();
                smc.toScreen(p1, ptA);
                smc.toScreen(p2, ptB);

                double dX = p2.x - p1.x;
                double dY = p2.y - p1.y;

                double dLength = Math.sqrt(dX * dX + dY * dY);

                double dCosAlpha = 1;
                double dSinAlpha = 1;

                // With A and B on the same screen pixel, both cosines stay 1 and the angle below
                // becomes π/2.
                if (dLength != 0.0) {
                    dCosAlpha = dX / dLength;
                    dSinAlpha = dY / dLength;
                }

                double dAngle = 0;

                // Vertical segments get ±π/2 without atan2; the sign follows dY.
                if (dX != 0) {
                    dAngle = Math.atan2(dY, dX);
                } else if (dY >= 0.0) {
                    dAngle = Math.PI * 0.5;
                } else {
                    dAngle = -Math.PI * 0.5;
                }
                mPaint.setStyle(Style.STROKE);
                mPaint.setColor(mPrjSettings.colorABSegment);
                mPaint.setStrokeWidth(5);
                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, mPaint);

                mPaint.setStyle(FILL);


                mPaint.setColor(Color.BLACK);
                // End dots are at least 3 px in radius: with font 40 px the radius is 5 px.
                canvas.drawCircle(p1.x, p1.y, Math.max(1 + 0.1f * textFontSize, 3), mPaint);
                canvas.drawCircle(p2.x, p2.y, Math.max(1 + 0.1f * textFontSize, 3), mPaint);

                mTextPaint.setTextSize(textFontSize);
                mTextPaint.setTextAlign(Align.CENTER);
                Rect bounds = new Rect();
                // Glyph bounds are relative to the baseline; they are used to centre each letter
                // vertically on its circle.
                mTextPaint.getTextBounds("A", 0, 1, bounds);

                Rect boundsB = new Rect();
                mTextPaint.getTextBounds("B", 0, 1, boundsB);

                // Each label is moved by font size times the product of a direction cosine and the
                // cos/sin of the angle. For a horizontal A at x 0 and B at x 100 with font 40, the
                // A label centre lands at −40 and the B label centre at 60. When A and B coincide,
                // both labels sit one font size above the point.
                p1.x = (float) (p1.x - dCosAlpha * Math.cos(AngleUtils.degToRad(0.0) + dAngle) * textFontSize);
                p1.y = (float) (p1.y - dSinAlpha * Math.sin(AngleUtils.degToRad(0.0) + dAngle) * textFontSize);
                p2.x = (float) (p2.x + dCosAlpha * Math.cos(AngleUtils.degToRad(180.0) + dAngle) * textFontSize);
                p2.y = (float) (p2.y + dSinAlpha * Math.sin(AngleUtils.degToRad(180.0) + dAngle) * textFontSize);

                mPaint.setStyle(FILL);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(p1.x, p1.y, 0.5f * textFontSize, mPaint);
                canvas.drawCircle(p2.x, p2.y, 0.5f * textFontSize, mPaint);
                mPaint.setStyle(Style.STROKE);
                mPaint.setStrokeWidth(3);
                mPaint.setColor(Color.BLACK);
                canvas.drawCircle(p1.x, p1.y, 0.5f * textFontSize + 2, mPaint);
                canvas.drawCircle(p2.x, p2.y, 0.5f * textFontSize + 2, mPaint);

                mPaint.setTextAlign(Align.CENTER);
                mPaint.setStyle(FILL);
                mPaint.setColor(Color.BLACK);

                // Subtracting exactCenterY (negative for glyphs above the baseline) puts the
                // glyph's vertical centre on p.y; CENTER alignment handles x.
                canvas.drawText("A", p1.x, p1.y - bounds.exactCenterY(), mPaint);

                canvas.drawText("B", p2.x,

                        p2.y - boundsB.exactCenterY(), mPaint);
            }

            // The marker is drawn last so it overlays the grid and the A–B segment, and the
            // receiver stays locked for the whole draw.
            LocationReceiver markerRecv = LocationManager.getReceiver();
            try {
                final String sOwner = "DrawCurrPositionMarker()";
                markerRecv.lock(sOwner);

                // Without a valid position no marker or bubble is drawn; the finally block still
                // unlocks.
                if (markerRecv.hasValidPosition())
                    drawPositionMarker(markerRecv, markerRecv.getLocalPosition(null), canvas);
            } finally {
                markerRecv.unlock("DrawCurrPositionMarker()");
            }
        }
    }
}
