package com.bratania.project.dataexport;

import com.bratania.cube.project_db.PointData;

/** Runs after an export ended or was given up: closes the data file opened for it. */
public final class ExportCancelRunnable implements Runnable {

    private final PointData ptMgr;

    public ExportCancelRunnable(PointData ptMgr) {
        this.ptMgr = ptMgr;
    }

    @Override
    public void run() {
        ptMgr.close();
    }
}
