/*
 * Radio button that reads a doNotAdjustBrightness flag from its layout attributes, and on
 * adaptIconContrast passes its compound drawables to IconDrawer.applyContrast unless that flag is
 * set or it is shown in the layout editor.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bratania.cube.StyleableIds;

/**
 * Radio button whose compound icons follow the app's icons contrast unless doNotAdjustBrightness
 * is set.
 */
public class RadioButtonEx extends AppCompatRadioButton {
    private boolean mDoNotAdjustBrightness = false;

    public RadioButtonEx(Context context) {
        super(context);
    }

    public RadioButtonEx(Context context, AttributeSet attrs) {
        // Passing android.R.attr.radioButtonStyle keeps the platform radio button look for
        // inflated views that name no style.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public RadioButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RadioButtonEx, defStyle, 0);
            mDoNotAdjustBrightness = a.getBoolean(StyleableIds.RadioButtonEx_doNotAdjustBrightness, false);
            a.recycle();
        }
    }

    public void adaptIconContrast() {
        if (mDoNotAdjustBrightness || isInEditMode())
            return;
        // Both the start/end and the left/right drawable sets are passed, so icons set either way
        // are covered.
        for (Drawable d : getCompoundDrawablesRelative())
            IconDrawer.applyContrast(d);
        for (Drawable d : getCompoundDrawables())
            IconDrawer.applyContrast(d);
    }
}
