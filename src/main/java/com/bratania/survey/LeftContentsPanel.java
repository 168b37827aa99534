package com.bratania.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratania.custom.StaticViewPager;

/**
 * Left side panel of the survey screen: it follows the static view pager's pages and is hidden
 * while the pager shows its blank page.
 */
public class LeftContentsPanel extends LinearLayout implements StaticViewPager.PageChangeListener {

    public LeftContentsPanel(Context context) {
        super(context);
    }

    public LeftContentsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftContentsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
