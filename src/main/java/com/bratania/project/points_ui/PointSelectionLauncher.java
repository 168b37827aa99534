package com.bratania.project.points_ui;

import android.app.Activity;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/** Opens the point list for choosing a point in one of the PointSelectionMode modes. */
public final class PointSelectionLauncher {

    /** What to open; see PointLibraryLauncher.LaunchParams. */
    public static class Request extends PointLibraryLauncher.LaunchParams {
        public Request(Activity activity, int reqCode, PointSelectionMode mode, ActivityResultListener callback) {
            super(activity, reqCode, mode == null ? PointSelectMode.Invalid : mode.toSelectMode(), callback);
        }
    }

    private PointSelectionLauncher() {
    }

    public static void launch(Request request) {
        PointLibraryLauncher.launch(request);
    }
}
