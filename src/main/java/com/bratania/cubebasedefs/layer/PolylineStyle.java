/*
 * Draws an open line through a feature's (x, y) pixel pairs as consecutive segments, with no
 * closing edge, in the first colour of miLineColor.
 */
package com.bratania.cubebasedefs.layer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Polylines drawn as lines in miLineColor[0].
 */
public class PolylineStyle extends LayerStyle {

    public int[] miLineColor = {Color.BLUE};

    @Override
    public void draw(DrawContext context, float[] screenXY) {
        // A segment needs at least two points, which is four values.
        if (context == null || context.canvas == null || screenXY == null || screenXY.length < 4)
            return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(miLineColor != null && miLineColor.length > 0 ? miLineColor[0] : Color.BLUE);
        mPaint.setStrokeWidth(mfLineWidth);
        context.canvas.drawLines(toSegments(screenXY, false), mPaint);
    }
}
