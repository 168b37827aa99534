package com.bratania.cubebasedefs.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Labels of shape features: text in miTextColor with a white halo so it reads on any map.
 */
public class LabelStyle {

    public int miTextColor = Color.BLACK;
    /** Text size in pixels. */
    public float mfTextSize = 24.0f;
    /** Pixels between a point and its label (point labels only). */
    public float mfOffset = 8.0f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws text at (x, y): centred on the spot when centered, otherwise to the upper right of a
     * point symbol there.
     */
    public void draw(Canvas canvas, String text, float x, float y, boolean centered) {
        if (canvas == null || text == null || text.isEmpty())
            return;
        mPaint.setTextSize(mfTextSize);
        float tx = x, ty = y;
        if (centered) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            ty = y + mfTextSize / 3f;
        } else {
            mPaint.setTextAlign(Paint.Align.LEFT);
            tx = x + mfOffset;
            ty = y - mfOffset;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(text, tx, ty, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(miTextColor);
        canvas.drawText(text, tx, ty, mPaint);
    }
}
