/*
 * Draws each (x, y) pixel pair of a feature as a circle of mfRadius pixels, filled in mlColor and
 * rimmed with a one-pixel dark grey stroke.
 */
package com.bratania.cubebasedefs.layer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Points drawn as small filled circles of mlColor with a dark rim.
 */
public class PointStyle extends LayerStyle {

    public int mlColor = Color.rgb(102, 204, 255);
    /** Radius in pixels. */
    public float mfRadius = 5.0f;

    @Override
    public void draw(DrawContext context, float[] screenXY) {
        if (context == null || context.canvas == null || screenXY == null)
            return;
        // A trailing odd value is skipped, so five values draw two circles.
        for (int i = 0; i + 1 < screenXY.length; i += 2) {
            float x = screenXY[i], y = screenXY[i + 1];
            // Fill style and colour are set again for every point because the rim step leaves
            // mPaint in stroke mode.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mlColor);
            context.canvas.drawCircle(x, y, mfRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1.0f);
            mPaint.setColor(Color.DKGRAY);
            context.canvas.drawCircle(x, y, mfRadius, mPaint);
        }
    }
}
