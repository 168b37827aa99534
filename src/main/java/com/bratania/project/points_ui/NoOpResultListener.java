/*
 * Result handler that ignores the returned intent, so the launched activity's result causes no
 * action.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class NoOpResultListener extends ActivityResultListener {
    final NewPointListActivity activity;

    public NoOpResultListener(NewPointListActivity nplActivity) {
        this.activity = nplActivity;
    }

    @Override
    public final void handleResult(Intent data) {
        // do nothing!!!
    }
}
