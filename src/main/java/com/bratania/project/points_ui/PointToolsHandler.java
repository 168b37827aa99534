/*
 * Routes the command id returned by the point tools menu to actions on the point list activity.
 * Filtering by type opens the activity's filter dialog, and removing filters sets all seven global
 * point type flags to true and reloads the list. The three layer commands first open the layer
 * picker and hand it the callback that applies the command once a layer is chosen.
 */
package com.bratania.project.points_ui;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.CADLayersActivity;
import com.bratania.survey.record.PointFilterSettings;

/**
 * Runs the command chosen in the point tools menu on the point list: the point type filter,
 * removing the filters, selecting, unselecting or moving the points of a layer (after the layer
 * is picked) and shifting heights.
 */
public final class PointToolsHandler extends PointToolsResultHandler {

    private final NewPointListActivity activity;

    public PointToolsHandler(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Cancelled or empty results do nothing, and a missing command extra is read as
        // CMD_CANCEL.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (data.getIntExtra(PointToolsMenu.EXTRA_CMDID, PointToolsMenu.CMD_CANCEL)) {
            case PointToolsMenu.CMD_FILTERBYPTTYPE:
                activity.showFilterDialog();
                break;
            case PointToolsMenu.CMD_REMOVEFILTERS: {
                PointFilterSettings f = PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
                f.flgPOINT_TYPE_AUX = true;
                f.flgPOINT_TYPE_SURVEY = true;
                f.flgPOINT_TYPE_CONTROL = true;
                f.flgPOINT_TYPE_INPUT = true;
                f.flgPOINT_TYPE_CALCULATE = true;
                f.flgPOINT_TYPE_STAKEOUT = true;
                f.flgPOINT_TYPE_SCREEN = true;
                activity.loadPointList(null);
                break;
            }
            case PointToolsMenu.CMD_SELECTBYLAYER:
                // The boolean tells SelectLayerCallback whether to select (true) or unselect
                // (false) the picked layer's points.
                pickLayer(new SelectLayerCallback(activity, true));
                break;
            case PointToolsMenu.CMD_UNSELECTBYLAYER:
                pickLayer(new SelectLayerCallback(activity, false));
                break;
            case PointToolsMenu.CMD_MOVETOLAYER:
                pickLayer(new MoveToLayerListener(activity));
                break;
            case PointToolsMenu.CMD_OFFSETPTS_Z:
                activity.translatePointsZDialog();
                break;
            default:
                break;
        }
    }

    private void pickLayer(com.bratania.cubebasedefs.ui.ActivityResultListener onPicked) {
        Intent i = new Intent(activity, CADLayersActivity.class);
        // The picker's mode is sent as the ordinal of SelectLayer, so it depends on the order of
        // that enum.
        i.putExtra(CADLayersActivity.EXTRA_ACTIVITYMODE, CADLayersActivity.LayersMode.SelectLayer.ordinal());
        activity.startActivityForResultWithHandler(i, onPicked);
    }
}
