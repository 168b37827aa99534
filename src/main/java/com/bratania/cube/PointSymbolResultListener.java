/*
 * Stores the symbol picked in the chooser on the layer the activity has focused, then saves that
 * layer through the activity's layer list and refreshes the list shown.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolUtils;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;

/**
 * Gives the focused layer the point symbol picked in ActivityPointSymbolsSymbolChoose (the
 * POINT_SYMBOL bundle extra). No symbol clears it.
 */
public final class PointSymbolResultListener extends ActivityResultHandler {

    private final CADLayersActivity activity;

    public PointSymbolResultListener(CADLayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        CADLayer layer = activity.getFocusedLayer();
        // No intent or no focused layer leaves everything unchanged.
        if (data == null || layer == null) return;
        PointSymbol ps = PointSymbolUtils.fromBundle(data.getBundleExtra("POINT_SYMBOL"));
        layer.prepareForEdit();
        // A null symbol from fromBundle is stored as -1, which clears the layer's symbol.
        layer.setPointSymbol(ps == null ? -1 : ps.getId());
        activity.getLayers().updateLayer(layer);
        activity.refreshLayerList();
    }
}
