package com.bratania.tools;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * The point picked in the point library for the circle centre of the random points tool (extras
 * dbl_point_north, dbl_point_east, dbl_point_orthoelev).
 */
public final class PointLibraryCallback extends ActivityResultListener {
    final ToolsAddRandomPointsActivity activity;

    public PointLibraryCallback(ToolsAddRandomPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null || !data.hasExtra("dbl_point_north") || !data.hasExtra("dbl_point_east"))
            return;
        RandomPointsCenter.set(activity,
                data.getDoubleExtra("dbl_point_north", 0.0),
                data.getDoubleExtra("dbl_point_east", 0.0),
                data.getDoubleExtra("dbl_point_orthoelev", 0.0));
    }
}
