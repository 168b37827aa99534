/*
 * Copies the point code id and name returned by the code picker into element 0 of two caller-owned
 * arrays. It then shows them in the activity's id and name edit fields.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class PointCodeResultListener extends ActivityResultListener {
    final UserPointsLibraryAddEditPointActivity activity;
    private final String[] pointCodeIds;
    private final String[] pointCodeNames;

    public PointCodeResultListener(UserPointsLibraryAddEditPointActivity activity, String[] pointCodeIds, String[] pointCodeNames) {
        this.activity = activity;
        this.pointCodeIds = pointCodeIds;
        this.pointCodeNames = pointCodeNames;
    }

    @Override
    public final void handleResult(Intent data) {
        // A null intent leaves both arrays and both fields untouched. An absent extra is written
        // as null.
        if (data == null) return;

        this.pointCodeIds[0] = data.getStringExtra("str_point_codeid");
        this.pointCodeNames[0] = data.getStringExtra("str_point_codename");
        UserPointsLibraryAddEditPointActivity.getPointCodeIdEdit(this.activity).setText(this.pointCodeIds[0]);
        UserPointsLibraryAddEditPointActivity.getPointCodeNameEdit(this.activity).setText(this.pointCodeNames[0]);
    }
}
