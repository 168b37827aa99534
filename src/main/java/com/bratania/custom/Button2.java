/*
 * Keeps the icons among a button's compound drawables sized and tinted to match the button: the
 * XML attributes are read once in the constructor, and every later change of icon or enabled state
 * ends in refreshIcons. That method reworks each present drawable in place and passes the array
 * back to the view, so the view redraws with the new bounds. IconDrawer supplies the filter for
 * the enabled look, and that filter is null when the app's contrast level is 0.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;

import com.bratania.cube.StyleableIds;

/**
 * Button with an icon among its compound drawables, scaled by drawableScaleFactor and shown gray
 * while disabled when grayDrawablesIfDisabled is set.
 */
public class Button2 extends AppCompatButton {
    private float mDrawableScaleFactor = 1.0f;
    private boolean mGrayDrawablesIfDisabled = true;
    private String mGroupName = null;

    public Button2(Context context) {
        super(context);
    }

    public Button2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public Button2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Button2, defStyle, 0);
            mDrawableScaleFactor = a.getFloat(StyleableIds.Button2_drawableScaleFactor, 1.0f);
            mGrayDrawablesIfDisabled = a.getBoolean(StyleableIds.Button2_grayDrawablesIfDisabled, true);
            mGroupName = a.getString(StyleableIds.Button2_groupName);
            a.recycle();
        }
        refreshIcons();
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setTextResource(int resId) {
        setText(resId);
    }

    /**
     * Puts the icon in the first compound slot that holds one (the top slot when none does).
     */
    public static void setIcon(Button button, Drawable icon) {
        Drawable[] ds = button.getCompoundDrawablesRelative();
        // Index 1 is the top slot in the relative order start, top, end, bottom. A button with no
        // drawable gets the icon above its text, and one with a drawable gets it replaced in that
        // drawable's slot, so a null icon removes it.
        int slot = 1;
        for (int i = 0; i < ds.length; i++) {
            if (ds[i] != null) {
                slot = i;
                break;
            }
        }
        ds[slot] = icon;
        button.setCompoundDrawablesRelative(ds[0], ds[1], ds[2], ds[3]);
        if (button instanceof Button2)
            ((Button2) button).refreshIcons();
    }

    public void setIcon(int resId) {
        Drawable d = resId != 0 ? AppCompatResources.getDrawable(getContext(), resId) : null;
        if (d != null) {
            // Mutating gives this button its own drawable state, so the bounds and filters set
            // later do not reach other users of the same resource.
            d = d.mutate();
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        setIcon(this, d);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshIcons();
    }

    /**
     * Applies the scale factor to the bounds of the icons and the gray filter while disabled.
     */
    public void refreshIcons() {
        Drawable[] ds = getCompoundDrawablesRelative();
        boolean changed = false;
        for (Drawable d : ds) {
            if (d == null)
                continue;
            changed = true;
            // With factor 1.5 a 24-pixel icon gets 36-pixel bounds; drawables without an intrinsic
            // size report -1, so the check below leaves their bounds as they are.
            int w = Math.round(d.getIntrinsicWidth() * mDrawableScaleFactor);
            int h = Math.round(d.getIntrinsicHeight() * mDrawableScaleFactor);
            if (w > 0 && h > 0)
                d.setBounds(0, 0, w, h);
            if (mGrayDrawablesIfDisabled && !isEnabled()) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                d.setColorFilter(new ColorMatrixColorFilter(cm));
                d.setAlpha(128);
            } else {
                d.setColorFilter(IconDrawer.contrastFilter());
                d.setAlpha(255);
            }
        }
        if (changed)
            setCompoundDrawablesRelative(ds[0], ds[1], ds[2], ds[3]);
    }
}
