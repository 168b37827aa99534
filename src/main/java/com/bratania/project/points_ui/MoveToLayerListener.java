/*
 * Takes the layer chosen in another activity and asks the user to confirm moving points to it. If
 * any points are selected, all of them are moved; otherwise only the current point is. The move
 * itself is left to the runnable given to the yes/no dialog.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CadDocument;

import java.util.Locale;

public final class MoveToLayerListener extends ActivityResultListener {
    final NewPointListActivity activity;

    public MoveToLayerListener(NewPointListActivity nplActivity) {
        this.activity = nplActivity;
    }

    @Override
    public final void handleResult(Intent data) {
        // Missing data, an absent or negative LayerID, or no CAD document ends handling without
        // any prompt.
        if (data == null) return;
        long layerId = data.getLongExtra("LayerID", -1);
        if (layerId < 0) return;
        CadDocument cad = this.activity.mLocalData.cad;
        if (cad == null) return;

        String layerName = cad.getLayerTable().getLayer(layerId).getName();
        int selCount = this.activity.countSelectedPoints(null);
        if (selCount == 0) {
            // No points are selected. Ask whether to move the current point (if any) to the selected layer
            int index = this.activity.getCurrentPointIndex();
            // With no current point (negative index), nothing is asked. Otherwise the index is
            // mirrored: for example, 10 points with current index 2 give 10 - 2 - 1 = 7.
            if (index >= 0) {
                index = this.activity.mLocalData.pointList.size() - index - 1; // reversed order!!!
                String s = String.format(Locale.ENGLISH, this.activity.getString(R.string.dialog_message_movepttolayer), layerName);
                DialogHelper.showYesNoMessage(this.activity, new SetPointSelectedRunnable(this.activity, index, layerId), s);
            }
        } else {
            String s = String.format(Locale.ENGLISH, this.activity.getString(R.string.dialog_message_moveptstolayer), selCount, layerName);
            DialogHelper.showYesNoMessage(this.activity, new MoveSelectedPointsRunnable(this.activity, layerId), s);
        }
    }
}
