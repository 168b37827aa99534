package com.bratania.project;

import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;

import coordsystem.CoordSystemChange;

/**
 * Runs when the geoid reload that ends a coordinate system change has finished: the caller's
 * callback (if any) runs then.
 */
public final class ReloadCallback extends LoadFinishedCallback {

    private final CoordinateSystemManager manager;
    private final CoordSystemChange change;
    private final LoadFinishedCallback callback;

    public ReloadCallback(CoordinateSystemManager manager, CoordSystemChange change, LoadFinishedCallback callback) {
        this.manager = manager;
        this.change = change;
        this.callback = callback;
    }

    @Override
    public boolean shouldWait() {
        return callback != null && callback.shouldWait();
    }

    @Override
    public void perform() {
        if (callback != null) callback.run();
    }
}
