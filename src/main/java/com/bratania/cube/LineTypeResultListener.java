package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;

/**
 * Gives the focused layer the line type (LTYPEID extra) picked in ChooseCADLineTypeActivity.
 */
public final class LineTypeResultListener extends ActivityResultHandler {

    private final CADLayersActivity activity;

    public LineTypeResultListener(CADLayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        CADLayer layer = activity.getFocusedLayer();
        if (data == null || layer == null) return;
        // -2 marks a missing extra; -1 (by layer) is a valid choice.
        int lineType = data.getIntExtra("LTYPEID", -2);
        if (lineType < -1) return;
        layer.prepareForEdit();
        layer.setLineType(lineType);
        activity.getLayers().updateLayer(layer);
        activity.refreshLayerList();
    }
}
