/*
 * Receives the layer picker's result for the save-base-point screen, stores the chosen layer ID on
 * the activity and refreshes its layer label.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

final public class BasePointLayerResultHandler extends ActivityResultListener {
    final SaveBasePointActivity activity;

    public BasePointLayerResultHandler(SaveBasePointActivity refCls) {
        super();
        activity = refCls;
    }

    @Override
    public final void onResult(Intent data) {
        if (data != null) {
            // A result without the LayerID extra yields -1, which is stored as is.
            long layerID = data.getLongExtra("LayerID", -1);
            SaveBasePointActivity.setLayerId(activity, layerID);
            activity.updateLayerText();
        }
    }
}
