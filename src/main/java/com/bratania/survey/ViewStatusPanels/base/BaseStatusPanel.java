package com.bratania.survey.ViewStatusPanels.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Base of the GNSS and TPS status panels: one panel draws one indicator (mContents) into its
 * bounds. Subclasses keep per-draw values in a DrawState and draw in drawContent().
 */
public abstract class BaseStatusPanel extends View {

    /**
     * Values a panel keeps between draws.
     */
    public abstract static class DrawState {
    }

    private static final Paint sTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected PanelContent mContents = PanelContent.ctMenuBtn;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawState mState;
    private final RectF mDrawRect = new RectF();

    public BaseStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract DrawState createState();

    public abstract void applyState(DrawState state);

    public abstract void drawContent(Canvas canvas, Paint paint, RectF rect, DrawState state);

    public StatusPanelContentsType getContentsType() {
        return StatusPanelContentsType.valueOf(mContents.name());
    }

    public void setContentsType(StatusPanelContentsType type) {
        if (type != null) {
            mContents = PanelContent.valueOf(type.name());
        }
    }

    /**
     * True while the panel shows RMS values, so a tap can switch between the RMS views.
     */
    public boolean isRmsAvailable() {
        return mContents == PanelContent.ctRMS || mContents == PanelContent.ctLatLonRMS;
    }

    /**
     * Asks for a redraw with fresh values.
     */
    public void onRefresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == null) {
            mState = createState();
        }
        applyState(mState);
        mDrawRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawContent(canvas, mPaint, mDrawRect, mState);
    }

    /**
     * Draws drawable resId fitted (aspect kept) and centred in rect; level > 0 selects the level
     * of a level-list drawable.
     */
    public void drawImage(Canvas canvas, RectF rect, int resId, int level) {
        final Drawable d = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (d == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        if (level > 0) {
            d.setLevel(level);
        }
        final int iw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) rect.width();
        final int ih = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) rect.height();
        final float scale = Math.min(rect.width() / iw, rect.height() / ih);
        final float w = iw * scale;
        final float h = ih * scale;
        final float left = rect.centerX() - w / 2f;
        final float top = rect.centerY() - h / 2f;
        d.setBounds(new Rect(Math.round(left), Math.round(top), Math.round(left + w), Math.round(top + h)));
        d.draw(canvas);
    }

    public void drawIcon(Canvas canvas, RectF rect, int resId) {
        final RectF r = new RectF(rect);
        r.inset(2f, 2f);
        drawImage(canvas, r, resId, 0);
    }

    /**
     * Image in the left part of rect (a square of rect's height), text in the rest.
     */
    public void drawImageWithText(Canvas canvas, RectF rect, int resId, String text, int color) {
        final float side = Math.min(rect.height(), rect.width() / 2f);
        drawImage(canvas, new RectF(rect.left, rect.top, rect.left + side, rect.top + side), resId, 0);
        drawTextLines(canvas, new RectF(rect.left + side, rect.top, rect.right, rect.bottom), color, new String[]{text});
    }

    /**
     * Image on top (at most maxImgRatio of the height, advImgSize high when that fits), text below.
     */
    public void drawScaledImageWithText(Canvas canvas, RectF rect, float maxImgRatio, float advImgSize, int resId, String text, int color) {
        float imgH = Math.min(rect.height() * maxImgRatio, advImgSize);
        final RectF imgRect = new RectF(rect.left, rect.top, rect.right, rect.top + imgH);
        drawImage(canvas, imgRect, resId, 0);
        drawTextLines(canvas, new RectF(rect.left, imgRect.bottom, rect.right, rect.bottom), color, new String[]{text});
    }

    /**
     * Icon in the upper fraction of rect (scaled by iconScale, 0..1) and text in the rest.
     */
    public void drawIconWithText(Canvas canvas, RectF rect, float iconScale, int resId, String text, int color, float fraction) {
        final float f = Math.max(0.1f, Math.min(1f, fraction));
        final RectF top = new RectF(rect.left, rect.top, rect.right, rect.top + rect.height() * f);
        final float s = Math.max(0.1f, Math.min(1f, iconScale));
        top.inset(top.width() * (1f - s) / 2f, top.height() * (1f - s) / 2f);
        drawImage(canvas, top, resId, 0);
        if (text != null && !text.isEmpty()) {
            drawTextLines(canvas, new RectF(rect.left, rect.top + rect.height() * f, rect.right, rect.bottom), color, new String[]{text});
        }
    }

    /**
     * Draws the lines centred in rect, one under the other, with a text size that fits them.
     */
    public static void drawTextLines(Canvas canvas, RectF rect, int color, String[] lines) {
        if (lines == null || lines.length == 0 || rect.height() <= 0 || rect.width() <= 0) {
            return;
        }
        synchronized (sTextPaint) {
            final Paint p = sTextPaint;
            p.setColor(color);
            p.setTextAlign(Paint.Align.CENTER);
            float size = rect.height() / lines.length * 0.8f;
            p.setTextSize(size);
            float maxW = 0f;
            for (String s : lines) {
                maxW = Math.max(maxW, p.measureText(s == null ? "" : s));
            }
            if (maxW > rect.width() && maxW > 0f) {
                size = size * rect.width() / maxW;
                p.setTextSize(size);
            }
            final Paint.FontMetrics fm = p.getFontMetrics();
            final float lineH = fm.descent - fm.ascent;
            float y = rect.centerY() - lineH * lines.length / 2f - fm.ascent;
            for (String s : lines) {
                canvas.drawText(s == null ? "" : s, rect.centerX(), y, p);
                y += lineH;
            }
        }
    }
}
