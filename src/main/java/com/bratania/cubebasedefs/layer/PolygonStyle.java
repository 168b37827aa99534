/*
 * Draws one ring from its (x, y) pixel pairs: first an optional filled path closed back to the
 * first pair, then the outline as segments that include the closing edge, both with the shared
 * mPaint.
 */
package com.bratania.cubebasedefs.layer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Polygons: filled with mioutFill when bFill is set (at miFillAlpha, so the map stays visible),
 * outlined in mioutLineColor[0].
 */
public class PolygonStyle extends LayerStyle {

    public int mioutFill = Color.rgb(102, 204, 255);
    public boolean bFill = true;
    public int[] mioutLineColor = {Color.rgb(102, 255, 102)};
    /** Alpha of the fill, 0..255. */
    public int miFillAlpha = 96;

    @Override
    public void draw(DrawContext context, float[] screenXY) {
        // Fewer than three points (six values) draw nothing.
        if (context == null || context.canvas == null || screenXY == null || screenXY.length < 6)
            return;
        if (bFill) {
            Path path = new Path();
            path.moveTo(screenXY[0], screenXY[1]);
            for (int i = 2; i + 1 < screenXY.length; i += 2)
                path.lineTo(screenXY[i], screenXY[i + 1]);
            path.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mioutFill);
            // setAlpha after setColor replaces the colour's own alpha, so the fill always uses
            // miFillAlpha; the outline's setColor resets the alpha again.
            mPaint.setAlpha(miFillAlpha);
            context.canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // A null or empty colour array falls back to green.
        mPaint.setColor(mioutLineColor != null && mioutLineColor.length > 0 ? mioutLineColor[0] : Color.GREEN);
        mPaint.setStrokeWidth(mfLineWidth);
        context.canvas.drawLines(toSegments(screenXY, true), mPaint);
    }
}
