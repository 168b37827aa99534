/*
 * Reads doNotAdjustBrightness once at construction; the contrast filter is set only when
 * adaptIconContrast is called, never by the constructor.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratania.cube.StyleableIds;

/**
 * Image view whose icon follows the app's icons contrast unless doNotAdjustBrightness is set.
 */
public class ImageViewEx extends AppCompatImageView {
    private boolean mDoNotAdjustBrightness = false;

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageViewEx, defStyle, 0);
            mDoNotAdjustBrightness = a.getBoolean(StyleableIds.ImageViewEx_doNotAdjustBrightness, false);
            a.recycle();
        }
    }

    public void adaptIconContrast() {
        // The filter is skipped in the layout editor and when the flag is set; at contrast level 0
        // IconDrawer returns null, which clears an earlier filter.
        if (!mDoNotAdjustBrightness && !isInEditMode())
            setColorFilter(IconDrawer.contrastFilter());
    }
}
