package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bratania.cube.StyleableIds;

/**
 * Image button whose icon follows the app's icons contrast unless doNotAdjustBrightness is set.
 */
public class ImageButtonEx extends AppCompatImageButton {
    private boolean mDoNotAdjustBrightness = false;
    private int mImageResId = 0;

    public ImageButtonEx(Context context) {
        super(context);
    }

    public ImageButtonEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageButtonEx, defStyle, 0);
            mDoNotAdjustBrightness = a.getBoolean(StyleableIds.ImageButtonEx_doNotAdjustBrightness, false);
            mImageResId = a.getResourceId(StyleableIds.ImageButtonEx_srcCompat,
                    a.getResourceId(StyleableIds.ImageButtonEx_android_src, 0));
            a.recycle();
            adaptIconContrast();
        }
    }

    /**
     * Sets the icon resource and shows it with the current contrast.
     */
    public void setImage(int resId) {
        mImageResId = resId;
        refresh();
    }

    /**
     * Shows icon (already loaded from resId, which is kept so refresh() can reload it).
     */
    public void setImage(android.graphics.drawable.Drawable icon, int resId) {
        mImageResId = resId;
        if (icon != null)
            setImageDrawable(icon);
        else if (resId != 0)
            setImageResource(resId);
        adaptIconContrast();
    }

    /**
     * Reloads the icon resource, when one is known, and applies the contrast.
     */
    public void refresh() {
        if (mImageResId != 0)
            setImageResource(mImageResId);
        adaptIconContrast();
    }

    public void adaptIconContrast() {
        if (!mDoNotAdjustBrightness && !isInEditMode())
            setColorFilter(IconDrawer.contrastFilter());
    }
}
