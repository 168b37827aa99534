package com.bratania.setting.coordsystem;

import android.content.Context;

/**
 * Display names of coordinate system values in the detail views.
 */
public final class ColorChooserHandler {

    private ColorChooserHandler() {
    }

    /**
     * The name of a projection type (its constant name), or "" for none.
     */
    public static String getDisplayName(Context context, Object projectionType) {
        return projectionType != null ? String.valueOf(projectionType) : "";
    }
}
