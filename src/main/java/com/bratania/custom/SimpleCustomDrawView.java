package com.bratania.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view whose content is drawn by an exchangeable drawer (for example an altimetric
 * profile). Without a drawer it stays empty; invalidate() redraws with the drawer's current data.
 */
public class SimpleCustomDrawView extends View {

    /** Draws the content of the view. */
    public interface CustomDrawer {
        /** Draws onto canvas, which is width x height pixels (the view's content size). */
        void draw(SimpleCustomDrawView view, Canvas canvas, int width, int height);
    }

    private CustomDrawer mDrawer;

    public SimpleCustomDrawView(Context context) {
        super(context);
    }

    public SimpleCustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleCustomDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomDrawer getCustomDrawer() {
        return mDrawer;
    }

    /** Sets the drawer (null: empty view) and redraws. */
    public void setCustomDrawer(CustomDrawer drawer) {
        mDrawer = drawer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CustomDrawer d = mDrawer;
        if (d == null)
            return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0)
            return;
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.clipRect(0, 0, w, h);
        d.draw(this, canvas, w, h);
        canvas.restoreToCount(save);
    }
}
