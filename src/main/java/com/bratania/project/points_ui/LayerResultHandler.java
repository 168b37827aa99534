/*
 * Receives the layer picker's result for the local-coordinates point editor, stores the chosen
 * layer ID on the activity and refreshes its layer label.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

final public class LayerResultHandler extends ActivityResultListener {
    final EditLocalCoordsPointActivity activity;

    public LayerResultHandler(EditLocalCoordsPointActivity refCls) {
        super();
        activity = refCls;
    }

    @Override
    public final void onResult(Intent data) {
        if (data != null) {
            // Without a LayerID extra, the stored ID becomes -1.
            long layerID = data.getLongExtra("LayerID", -1);
            EditLocalCoordsPointActivity.setLayerId(activity, layerID);
            activity.updateLayerText();
        }
    }
}
