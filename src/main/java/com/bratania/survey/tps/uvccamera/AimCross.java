package com.bratania.survey.tps.uvccamera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The cross at the calibrated aiming point of the telescope (picture pixels). Nothing is drawn
 * while the center is not set.
 */
public final class AimCross extends DrawableItem {
    private static final int HALF_SIZE = 20;

    public boolean centerIsSet = false;
    public int centerX = 0;
    public int centerY = 0;

    @Override
    public void draw(Rect bounds, Paint paint, Canvas canvas) {
        if (!centerIsSet) {
            return;
        }
        canvas.drawLine(centerX - HALF_SIZE, centerY, centerX + HALF_SIZE, centerY, paint);
        canvas.drawLine(centerX, centerY - HALF_SIZE, centerX, centerY + HALF_SIZE, paint);
    }
}
