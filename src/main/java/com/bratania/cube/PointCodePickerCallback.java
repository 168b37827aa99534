/*
 * Receives the result of a point-code picker and writes the chosen code id and name both into
 * caller-supplied arrays and into the edit activity's etCodeID and etCodeName fields.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class PointCodePickerCallback extends ActivityResultListener {
    final CADEntityEditActivity activity;

    /**
     * Both arrays serve as out-parameters: onResult writes only index 0, so each needs at least
     * one element, and the caller reads the choice from there.
     */
    final String[] pointCodeIds;

    final String[] pointCodeNames;

    public PointCodePickerCallback(CADEntityEditActivity activity, String[] pointCodeIds, String[] pointCodeNames) {
        super();
        this.activity = activity;
        this.pointCodeIds = pointCodeIds;
        this.pointCodeNames = pointCodeNames;
    }

    @Override
    public void onResult(Intent data) {
        // A null Intent leaves the arrays and text fields untouched. A missing extra makes
        // getStringExtra return null, and that null is stored.
        if (data != null) {
            pointCodeIds[0] = data.getStringExtra("str_point_codeid");
            pointCodeNames[0] = data.getStringExtra("str_point_codename");
            activity.etCodeID.setText(pointCodeIds[0]);
            activity.etCodeName.setText(pointCodeNames[0]);
        }
    }
}
