/*
 * Applies a picked point code to the local-coordinates editor. It writes the code ID and name into
 * the shared arrays and into the two code fields. When the code is valid and maps to a layer, it
 * also switches the point to that layer.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.Layer;
import com.bratania.survey.record.PointCodeInfo;

final public class PointCodeResultHandler extends ActivityResultListener {
    final EditLocalCoordsPointActivity activity;
    /**
     * Only element 0 of each array is written, so the caller that passed the arrays finds the
     * picked values there.
     */
    final String[] pointCodeIds;
    final String[] pointCodeNames;

    public PointCodeResultHandler(EditLocalCoordsPointActivity refCls, String[] pointCodeIds, String[] pointCodeNames) {
        super();
        this.activity = refCls;
        this.pointCodeIds = pointCodeIds;
        this.pointCodeNames = pointCodeNames;
    }

    @Override
    public final void onResult(Intent data) {
        if (data != null) {
            pointCodeIds[0] = data.getStringExtra("str_point_codeid");
            pointCodeNames[0] = data.getStringExtra("str_point_codename");

            activity.et_codeid.setText(pointCodeIds[0]);
            activity.et_codename.setText(pointCodeNames[0]);

            // A temporary PointCodeInfo is built only to check validity and look up the code's
            // layer. The code fields keep their new text even when the code is invalid or has no
            // layer.
            PointCodeInfo code = new PointCodeInfo();
            code.setCodeId(pointCodeIds[0]);
            code.setCodeName(pointCodeNames[0]);
            if (code.isValid()) {
                Layer layer = code.getLayer();
                if (layer != null) {
                    EditLocalCoordsPointActivity.setLayerId(activity, layer.getLayerId());
                    activity.et_layer.setText(layer.getName());
                    activity.updateLayerText();
                }
            }
        }
    }
}
