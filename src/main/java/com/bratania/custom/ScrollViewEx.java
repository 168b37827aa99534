/*
 * A plain ScrollView subclass whose three constructors only pass their arguments to the matching
 * ScrollView constructors, so it scrolls and lays out exactly like a ScrollView.
 */
package com.bratania.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view of the program's layouts.
 */
public class ScrollViewEx extends ScrollView {

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
