/*
 * Resolves the layer id returned by the layer list against the current CAD project's layer table,
 * then writes the found layer's name into the random-points parameters and into the layer label.
 */
package com.bratania.tools;

import android.content.Intent;

import com.bratania.cube.CADLayersActivity;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.project.data.DataManager;

/**
 * The layer chosen in the layer list (extra LayerID) for the random points: its name is kept and
 * shown.
 */
public final class CadLayerCallback extends ActivityResultListener {
    final ToolsAddRandomPointsActivity activity;

    public CadLayerCallback(ToolsAddRandomPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null)
            return;
        // The default of -1 covers a missing extra; any negative id, a missing CAD project or an
        // id not in the table leaves the earlier layer choice as it was.
        long layerId = data.getLongExtra(CADLayersActivity.EXTRA_LONG_LAYERID, -1L);
        CADProjectData proj = DataManager.getInstance().getCadProject();
        if (layerId < 0 || proj == null)
            return;
        CADLayer layer = proj.getLayerTable().findById(layerId);
        if (layer == null)
            return;
        activity.mParams.layerName = layer.getName();
        activity.tvLayer.setText(layer.getName());
    }
}
