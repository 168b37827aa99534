package com.bratania.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that tells a listener when it scrolls and can be told not to scroll
 * (for example while a child handles a drag).
 */
public class ScrollViewEx extends ScrollView {

    /** Told the new and old scroll positions. */
    public interface OnScrollListener {
        void onScrollChanged(ScrollViewEx view, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener mListener;
    private boolean mScrollingEnabled = true;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public boolean isScrollingEnabled() {
        return mScrollingEnabled;
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return mScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mScrollingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mListener != null)
            mListener.onScrollChanged(this, x, y, oldX, oldY);
    }

    /** Scrolls so that child is visible at the top. */
    public void scrollToChild(android.view.View child) {
        if (child != null)
            smoothScrollTo(0, child.getTop());
    }
}
