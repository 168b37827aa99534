package com.bratania.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports its scrolling to its listeners, so that other scroll views
 * (the rows of a table under its header) can follow it.
 */
public class CustomHScrollView extends HorizontalScrollView {

    /** Told the new scroll offsets. */
    public interface ScrollListener {
        void onScrolled(int l, int t);
    }

    private final java.util.List<ScrollListener> mScrollListeners = new java.util.ArrayList<>();

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a listener (each row of the table under a header registers one). */
    public void setScrollListener(ScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener listener : mScrollListeners)
            listener.onScrolled(l, t);
    }
}
