package com.bratania.project;

import com.bratania.cube.GeoidLoader;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;

import tasks.TaskHandle;

/**
 * Loads the geoid / datum grid of the coordinate system again after it changed (e.g. a
 * localization was removed), reporting to the given task; then runs after (may be null).
 */
public final class DatumGridReloadTask implements Runnable {

    private final CoordinateSystemManager manager;
    private final TaskHandle task;
    private final Runnable after;

    public DatumGridReloadTask(CoordinateSystemManager manager, TaskHandle task, Runnable after) {
        this.manager = manager;
        this.task = task;
        this.after = after;
    }

    @Override
    public void run() {
        manager.updateConvertParameters();
        GeoidLoader.reloadGeoid(new LoadFinishedCallback() {
            @Override
            public void perform() {
                if (after != null) after.run();
            }
        }, task);
    }
}
