package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Canvas calls that exist only from API 21 on, kept apart so older devices never load them.
 */
public final class f_2 {

    private f_2() {
    }

    /**
     * Strokes the outline of an arc of the oval given by its bounds; angles in degrees, clockwise
     * from the positive x axis (no wedge to the centre).
     */
    public static void p(Canvas canvas, float left, float top, float right, float bottom,
                         float startAngle, float sweepAngle, Paint paint) {
        canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, paint);
    }
}
