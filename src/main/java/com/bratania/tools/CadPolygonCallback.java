package com.bratania.tools;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.layer.EntityDataType;
import com.bratania.layer.EntityIdentifier;
import com.bratania.layer.LayerSelector;

/**
 * The closed shape picked on the CAD view for the random points tool (extras mgrSelector,
 * idOfEntity, dataType, idOfRecord, idOfVtx): it becomes the area of the points.
 */
public final class CadPolygonCallback extends ActivityResultListener {
    final ToolsAddRandomPointsActivity activity;

    public CadPolygonCallback(ToolsAddRandomPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null)
            return;
        EntityIdentifier id = new EntityIdentifier();
        int selector = data.getIntExtra("mgrSelector", -1);
        id.mapSel = new EntityIdentifier.MapSel(selector < 0 ? null : LayerSelector.fromValue(selector),
                data.getIntExtra("idOfEntity", -1));
        id.nDataType = EntityDataType.fromInt(data.getIntExtra("dataType", EntityDataType.ldtInvalid.asInt()));
        id.lng_idOfRecord = data.getLongExtra("idOfRecord", -1L);
        id.idVtx = data.getIntExtra("idOfVtx", -1);
        activity.mParams.entityID = id;
        activity.tvModePgonSelEntityInfo.setText(id.nDataType.name() + " #" + id.lng_idOfRecord);
    }
}
