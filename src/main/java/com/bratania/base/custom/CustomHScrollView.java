package com.bratania.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports its scrolling to one listener, so that other scroll views
 * (the rows of a table under its header) can follow it.
 */
public class CustomHScrollView extends HorizontalScrollView {

    /** Told the new scroll offsets. */
    public interface ScrollListener {
        void onScrolled(int l, int t);
    }

    private ScrollListener mScrollListener;

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the listener (replacing the previous one; null removes it). */
    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null)
            mScrollListener.onScrolled(l, t);
    }
}
