package com.bratania.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text layout and drawing helpers that keep strings fitted inside a rectangle.
 */
public final class TextLayoutUtils {

    /**
     * Finds the biggest text size (in steps of 1) that fits inside the given box, increasing the size
     * until the text would overflow.
     *
     * @param text         string to measure; an empty or null string (or a null paint) yields a size of 0
     * @param paint        paint holding the font settings; the text scale and text size are adjusted
     * @param tx           target width in pixels
     * @param ty           target height in pixels
     * @param lines_number number of lines the height must distribute between; ignored when <= 0
     * @param scale_x      horizontal scale applied to the text; values <= 0 mean 1
     * @return the largest text size that fits
     */
    public static float fitTextSize(String text, Paint paint, int tx, int ty, float lines_number, float scale_x) {
        // Empty text takes no size.
        if (null == text || text.isEmpty() || paint == null) {
            return 0;
        }
        // 1. Start from an estimate based on the width available per character (at least 1).
        if (scale_x <= 0) scale_x = 1;
        // Estimate from the width per character, scaled by 0.1 and rounded up: tx=200 with 10
        // characters gives ceil(20 * 0.1) = 2.
        float init_text_size = (float) Math.ceil(tx / (float) text.length() * 0.1f);
        // With a start of 1 the loop below is skipped, so 1 is returned without measuring.
        if (init_text_size < 1) init_text_size = 1;
        boolean fits;
        // The caller's paint is changed here and in the loop, and is left at the last size tried,
        // not at the returned one.
        paint.setTextScaleX(scale_x);

        // 2. Try ever-larger sizes while the text still fits.
        while (init_text_size > 1) {
            paint.setTextSize(init_text_size);

            float text_x = paint.measureText(text, 0, text.length()); // measured text width
            // ascent() is negative, so -ascent + descent is the full line height.
            float text_y = -paint.ascent() + paint.descent();         // measured text height
            boolean fitsWidth = (text_x <= tx);
            boolean fitsHeight = true;
            if (fitsWidth) {
                if (lines_number <= 0) {
                    fitsHeight = (text_y <= ty);
                } else {
                    // Each line gets an equal share of the height: ty=90 with 3 lines allows 30 px
                    // per line.
                    fitsHeight = (text_y <= ty / lines_number);
                }
                fits = fitsHeight;
            } else {
                fits = false;
            }

            if (fits) {
                ++init_text_size;
            } else {
                --init_text_size;
                break;
            }
        }

        return init_text_size;
    }

    /**
     * Finds the largest common text size that fits every string of the array.
     *
     * @param text_array string array
     * @param paint      reference paint
     * @param tx         target width
     * @param ty         target height
     * @param scale_x    horizontal text scale; values <= 0 mean 1
     * @return size that fits them all
     */
    public static float fitTextSizeForAll(String[] text_array, Paint paint, int tx, int ty, float scale_x) {
        // An empty array returns Float.MAX_VALUE. A null string makes fitTextSize return 0, which
        // then becomes the minimum.
        float size = Float.MAX_VALUE;
        for (String text : text_array) {
            // A line count of 1 lets each string use the whole height ty.
            float s = fitTextSize(text, paint, tx, ty, 1, scale_x);
            size = Math.min(size, s);
        }
        return size;
    }

    /**
     * Draws the strings stacked inside the given rectangle, one per row. The rectangle height is split
     * into {@code max(lines, text_array.length)} rows and the block of rows is centered vertically;
     * each string is aligned horizontally according to {@code align}.
     */
    public static void drawTextLines(
            Canvas canvas, RectF rect,
            String[] text_array, int color, Paint.Align align,
            float text_size, float scale_x,
            int lines
    ) {
        // Any exception, such as a null array or canvas, is printed and the drawing is abandoned
        // instead of propagating.
        try {
            int text_array_size = text_array.length;
            float item_w = rect.width();
            // Zero or negative sizes are raised to 1, so fitting and division work on positive
            // values.
            if (item_w <= 0) item_w = 1;
            float item_h = rect.height();
            if (item_h <= 0) item_h = 1;
            // Rows are max(lines, count) high: a 120 px rect with lines=4 and 3 strings gives 30
            // px rows.
            item_h /= Math.max(lines, text_array_size);
            TextPaint text_paint = new TextPaint();
            text_paint.setTextScaleX(scale_x > 0 ? scale_x : 1);
            text_paint.setColor(color);
            if (text_size <= 0) {
                // Fitting changes this paint's size, so the size is set again on the next line.
                text_size = fitTextSizeForAll(text_array, text_paint, (int) item_w, (int) item_h, scale_x);
            }
            text_paint.setTextSize(text_size);
            // Offset that centers the block of rows vertically.
            final float first_item_offset = (rect.height() - (text_array_size * item_h)) * 0.5f;
            RectF text_item_rect = new RectF();
            for (int i = 0; i < text_array_size; ++i) {
                // Reset from rect on every row so left and right stay the rect's and only top and
                // bottom move.
                text_item_rect.set(rect);
                text_item_rect.top += first_item_offset + i * item_h;
                text_item_rect.bottom = text_item_rect.top + item_h;
                drawTextLayout(
                        canvas, text_paint, text_item_rect, text_array[i],
                        color, align, text_size, scale_x
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one string inside the rectangle, keeping it on a single line by shrinking the size when
     * needed and applying the requested horizontal alignment.
     */
    public static void drawTextLayout(Canvas draw_canvas, Paint text_paint, RectF text_rect, String text,
                                      int color, Paint.Align align, float text_size, float scale_x) {
        // Map the alignment onto the StaticLayout alignment used on Android.
        Layout.Alignment layout_algn;
        int text_rect_size_x = (int) text_rect.width();
        int text_rect_size_y = (int) text_rect.height();
        // A size of 1 or less is treated as unset and fitted to the full rect height (line count
        // -1).
        if (text_size <= 1) {
            text_size = fitTextSize(text, text_paint, text_rect_size_x, text_rect_size_y, -1, scale_x);
        }
        // Drawing uses its own anti-aliased paint. The passed paint is only used (and changed) by
        // fitting.
        TextPaint pt_paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        pt_paint.setTextSize(text_size);
        pt_paint.setTextScaleX(scale_x > 0 ? scale_x : 1);
        pt_paint.setColor(color);
        switch (align) {
            case CENTER:
                layout_algn = Layout.Alignment.ALIGN_CENTER;
                break;
            case RIGHT:
                // ALIGN_OPPOSITE puts the text at the right edge for left-to-right text.
                layout_algn = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            // Any other alignment falls through to ALIGN_NORMAL.
            default:
            case LEFT:
                layout_algn = Layout.Alignment.ALIGN_NORMAL;
                break;
        }
        // The layout is as wide as the rect, so StaticLayout does the horizontal alignment inside
        // it.
        StaticLayout l = new StaticLayout(
                text, 0, text.length(), pt_paint,
                text_rect_size_x, layout_algn, 1, 0, false
        );
        // Embedded line breaks always start new lines, so only lines beyond those count as wrapping.
        final int hard_lines = text.split("\n", -1).length;
        while (l.getLineCount() > hard_lines) {
            // Shrink the text until no line wraps.
            text_size *= 0.9f;
            pt_paint.setTextSize(text_size);
            l = new StaticLayout(
                    text, 0, text.length(), pt_paint,
                    text_rect_size_x, layout_algn, 1, 0, false
            );
        }
        int text_h = (l.getHeight());
        float begin_pos_x;
        switch (align) {
            case LEFT:
                begin_pos_x = text_rect.left;
                break;
            case RIGHT:
                // Because the layout width is the rect width cast to int, these offsets only
                // absorb the dropped fraction. All alignments start at about rect.left.
                begin_pos_x = text_rect.right - text_rect_size_x;
                break;
            default:
            case CENTER:
                begin_pos_x = text_rect.left + (text_rect.width() - text_rect_size_x) * 0.5f;
                break;
        }
        final float begin_pos_y = text_rect.top + (text_rect.height() - text_h) * 0.5f;

        // save/restore keeps the translation from leaking into the caller's canvas.
        draw_canvas.save();
        draw_canvas.translate(begin_pos_x, begin_pos_y);

        l.draw(draw_canvas);
        draw_canvas.restore();
    }
}
