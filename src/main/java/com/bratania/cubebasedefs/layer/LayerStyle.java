package com.bratania.cubebasedefs.layer;

import android.graphics.Paint;

/**
 * How the features of a shape layer are drawn. draw takes the projected pixels of one feature as
 * (x, y) pairs.
 */
public abstract class LayerStyle {

    /** Stroke width of lines and outlines in pixels. */
    public float mfLineWidth = 2.0f;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void draw(DrawContext context, float[] screenXY);

    /** A line through the pairs of screenXY as segments for Canvas.drawLines; closed adds the last-to-first edge. */
    protected static float[] toSegments(float[] screenXY, boolean closed) {
        int n = screenXY.length / 2;
        if (n < 2)
            return new float[0];
        int segs = closed ? n : n - 1;
        float[] res = new float[4 * segs];
        for (int s = 0; s < segs; s++) {
            int a = s, b = (s + 1) % n;
            res[4 * s] = screenXY[2 * a];
            res[4 * s + 1] = screenXY[2 * a + 1];
            res[4 * s + 2] = screenXY[2 * b];
            res[4 * s + 3] = screenXY[2 * b + 1];
        }
        return res;
    }
}
