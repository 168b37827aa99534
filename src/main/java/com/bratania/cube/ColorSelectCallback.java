/*
 * Applies a color index picked in another activity to the entity editor of the
 * CADEntityEditActivity, then refreshes its color display.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class ColorSelectCallback extends ActivityResultListener {

    final CADEntityEditActivity activity;

    public ColorSelectCallback(CADEntityEditActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onResult(Intent result) {
        if (result == null) {
            return;
        }
        // A missing extra yields -1, so only indices of 0 or more are applied.
        int index = result.getIntExtra("COLORACI", -1);
        if (index >= 0) {
            CADEntityEditActivity.getEntityEditor(activity).setColorIndex(index);
            activity.refreshColor();
        }
    }
}
