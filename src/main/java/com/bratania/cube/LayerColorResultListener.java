/*
 * Reads a colour index from a returned screen result and writes it into the layer focused in
 * CADLayersActivity, then saves the layer through the activity's layer set and redraws the list.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;

/**
 * Gives the focused layer the colour (COLORACI extra) picked in ChooseCADColorActivity.
 */
public final class LayerColorResultListener extends ActivityResultHandler {

    private final CADLayersActivity activity;

    public LayerColorResultListener(CADLayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        CADLayer layer = activity.getFocusedLayer();
        if (data == null || layer == null) return;
        int aci = data.getIntExtra("COLORACI", -1);
        // A missing extra gives -1, so a result without a colour leaves the layer unchanged, as
        // does a null result or no focused layer.
        if (aci < 0) return;
        layer.prepareForEdit();
        layer.setColor(aci);
        activity.getLayers().updateLayer(layer);
        activity.refreshLayerList();
    }
}
