package com.bratania.cube;

import android.content.Intent;

import com.bratania.PointSymbols.PointSymbol;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;

/**
 * Gives the focused layer the point symbol picked in ActivityPointSymbolsSymbolChoose (the
 * serialized POINT_SYMBOL extra, as CADLayersActivity sends it). No symbol clears it.
 */
public final class PointSymbolResultListener extends ActivityResultHandler {

    private final CADLayersActivity activity;

    public PointSymbolResultListener(CADLayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        CADLayer layer = activity.getFocusedLayer();
        if (data == null || layer == null) return;
        PointSymbol ps = PointSymbol.deserialize(data.getStringExtra("POINT_SYMBOL"));
        layer.prepareForEdit();
        layer.setPointSymbol(ps == null ? -1 : ps.getId());
        activity.getLayers().updateLayer(layer);
        activity.refreshLayerList();
    }
}
