package com.bratania.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * An icon loaded from a (vector) drawable resource, with the app's icons contrast; with the tint
 * disabled it keeps its own colours.
 */
public class VectorIcon {
    public Drawable vectorDrawable;

    public VectorIcon(Context context, int resId) {
        Drawable d = resId != 0 ? AppCompatResources.getDrawable(context, resId) : null;
        vectorDrawable = d != null ? d.mutate() : null;
        if (vectorDrawable != null)
            IconDrawer.applyContrast(vectorDrawable);
    }

    /**
     * Without tint the icon's colour filter is removed.
     */
    public void setTintEnabled(boolean enabled) {
        if (vectorDrawable != null && !enabled) {
            vectorDrawable.setTintList(null);
        }
    }
}
