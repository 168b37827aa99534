package com.bratania.survey;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bratania.custom.SimpleCustomDrawView;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutResult;

/**
 * Draws the altimetric profile box of CubeSP stakeout: a zero line across the middle and a bar
 * for the height difference of the last stakeout result (up = the target is higher), scaled so
 * that the box height is RANGE_M metres; the value is written beside it.
 */
public final class AltimetricDrawer implements SimpleCustomDrawView.CustomDrawer {

    /** Height difference (m) that fills half the box. */
    private static final double RANGE_M = 0.5;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AltimetricDrawer() {
        mLinePaint.setColor(Color.DKGRAY);
        mLinePaint.setStrokeWidth(2f);
        mBarPaint.setColor(Color.rgb(0, 120, 215));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(24f);
    }

    @Override
    public void draw(SimpleCustomDrawView view, Canvas canvas, int width, int height) {
        final float midY = height / 2f;
        canvas.drawLine(0, midY, width, midY, mLinePaint);
        final StakeoutResult res = StakeoutManager.getInstance().getLastResult();
        if (res == null || Double.isNaN(res.deltaHeight)) {
            return;
        }
        double f = res.deltaHeight / RANGE_M;
        if (f > 1.0) {
            f = 1.0;
        } else if (f < -1.0) {
            f = -1.0;
        }
        final float barTop = (float) (midY - f * midY);
        final float barLeft = width * 0.4f;
        final float barRight = width * 0.6f;
        canvas.drawRect(barLeft, Math.min(barTop, midY), barRight, Math.max(barTop, midY), mBarPaint);
        canvas.drawText(String.format(java.util.Locale.ENGLISH, "%+.3f", res.deltaHeight), barRight + 4f, midY - 4f, mTextPaint);
    }
}
