package com.bratania.cube;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;

import params.ParamStore;

/**
 * Adds the layer whose name the user typed (read back from ParamStore, as rename does) and focuses
 * it. A name that another layer holds is refused with a message.
 */
public final class LayerNameResultListener extends ActivityResultHandler {

    private final CADLayersActivity activity;

    public LayerNameResultListener(CADLayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        QueryUserForOneValue.QueryParams qp = (QueryUserForOneValue.QueryParams) ParamStore.getInstance().get("QueryUserForOneValueParams");
        if (qp == null || qp.value == null) return;
        String name = qp.value.trim();
        if (name.isEmpty()) return;
        if (activity.getLayers().findByName(name) != null) {
            activity.makeTextString(R.string.layer_namemustbeunique, false);
            return;
        }
        CADLayer layer = activity.getLayers().createLayer(name);
        activity.setFocusedLayer(layer);
        activity.refreshLayerList();
    }
}
