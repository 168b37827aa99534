/*
 * Two static pass-throughs that hand every argument unchanged to TextLayoutUtils, which does the
 * measuring and drawing; the private constructor keeps the class from being instantiated.
 */
package com.bratania.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Text drawing in a rectangle (see TextLayoutUtils) under the names the status panels use.
 */
public final class TextDrawUtil {
    private TextDrawUtil() {
    }

    /**
     * Unlike drawText, this takes no Paint; lines and lineCount go straight through.
     */
    public static void drawLines(Canvas canvas, RectF rect, String[] lines, int color, Paint.Align align,
                                 float textSize, float scaleX, int lineCount) {
        TextLayoutUtils.drawTextLines(canvas, rect, lines, color, align, textSize, scaleX, lineCount);
    }

    public static void drawText(Canvas canvas, Paint paint, RectF rect, String text, int color, Paint.Align align,
                                float textSize, float scaleX) {
        TextLayoutUtils.drawTextLayout(canvas, paint, rect, text, color, align, textSize, scaleX);
    }
}
