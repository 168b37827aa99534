/*
 * Seek bar shown vertically: the base horizontal bar measures, lays out and draws with width and
 * height swapped, and the canvas is rotated. Touch is handled here rather than by the base,
 * mapping height to progress with the maximum at the top.
 */
package com.bratania.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 and shifting left by the height puts the bar's start at the bottom edge.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction())
        {
           case MotionEvent.ACTION_DOWN:
           case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_MOVE:
              // E.g. max 100, height 200, touch at y 50 gives 100 - 25 = 75.
              setProgress( getMax() - (int) (getMax() * event.getY() / getHeight()) );
              // Calls the swapped onSizeChanged so the base repositions its thumb for the new
              // progress.
              onSizeChanged(getWidth(), getHeight(), 0, 0);
              break;

           case MotionEvent.ACTION_CANCEL:
              break;
        }

        return true;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then reports the result transposed.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(h, w, oldh, oldw);
    }
    
    @Override
    public synchronized void setProgress(int progress) {
    	super.setProgress(progress);
    	onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
