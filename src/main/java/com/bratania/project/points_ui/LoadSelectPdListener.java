/*
 * Reacts to a returned result without reading its intent. It clears the list's selected position
 * and reloads the points in global scope under a progress dialog tagged "asyncLoadSelectPD".
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.survey.record.PointFilter.Scope;

public final class LoadSelectPdListener extends ActivityResultListener {
    final NewPointListActivity activity;

    public LoadSelectPdListener(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleResult(Intent data) {
        Scope usage = Scope.fuGlobal;
        this.activity.mListAdapter.setSelectedPosition(-1);
        // A null afterLoad means nothing extra runs once the loaded points are shown.
        LoadPointsTask task = new LoadPointsTask(this.activity, usage, null);
        LongOpProgressDialog.executeWithMessage("asyncLoadSelectPD", this.activity,
                this.activity.getString(R.string.string_loading_data),
                task, false);
    }
}
