/*
 * Draws a heading dial: a stroked circle at 80% of the smaller half-side, with a dot on it for the
 * target heading and one for the current heading. updateInsData, and addData which forwards to it,
 * copy both headings from InsStepData and redraw; setActive switches between colour and grey.
 */
package com.bratania.custom.inscal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import insdata.InsStepData;

/**
 * The tilt calibration target: a circle with a mark at the current heading and one at the heading
 * to reach; grey while inactive.
 */
public class EffectPointView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mActive = false;
    /**
     * NaN until the first data arrives; drawMark skips NaN headings, so no dot is drawn before
     * then.
     */
    private double mCurHeadingDeg = Double.NaN;
    private double mTargetHeadingDeg = Double.NaN;

    public EffectPointView(Context context) {
        super(context);
    }

    public EffectPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActive(boolean active) {
        mActive = active;
        invalidate();
    }

    public void updateInsData(InsStepData data) {
        if (data != null) {
            mCurHeadingDeg = data.curHeadingDeg;
            mTargetHeadingDeg = data.targetHeadingDeg;
        }
        invalidate();
    }

    public void addData(InsStepData data) {
        updateInsData(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.8f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(mActive ? Color.BLUE : Color.GRAY);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Target first, so the current dot covers it where they meet.
        drawMark(canvas, cx, cy, r, mTargetHeadingDeg, mActive ? Color.GREEN : Color.GRAY);
        drawMark(canvas, cx, cy, r, mCurHeadingDeg, mActive ? Color.RED : Color.DKGRAY);
    }

    private void drawMark(Canvas canvas, float cx, float cy, float r, double headingDeg, int color) {
        if (Double.isNaN(headingDeg))
            return;
        double a = Math.toRadians(headingDeg);
        mPaint.setColor(color);
        // Heading 0 lies at the top and angles grow clockwise: at 90°, sin=1 and cos=0, so the dot
        // sits at (cx + r, cy).
        canvas.drawCircle(cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), r * 0.08f, mPaint);
    }
}
