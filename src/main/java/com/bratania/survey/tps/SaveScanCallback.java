/*
 * Saves a scan as a long operation: the CSN task runs first, and only if it succeeds are the
 * scan's points written to a DXF file. run stores the outcome in a flag, and onEnd reads it to
 * show a toast and close the activity after a success.
 */
package com.bratania.survey.tps;

import android.app.Activity;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.importexport.dxf.DxfOptions;
import com.bratania.importexport.dxf.DxfWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Background save of a scan: the CSN file, then the same points as a DXF file (points named
 * "baseName-index"). At the end the result is shown and the screen closes after a success.
 */
public class SaveScanCallback extends LongOpProgressDialog.LongOpCallback {

    private final Activity mActivity;
    private final ScanSaveTask mTask;
    private final DxfWriter mDxfWriter;
    private final String mDxfFileName;
    private final ScanData mData;
    private final DxfOptions mOptions;
    private final String mBaseName;
    /**
     * Volatile, so the result written in run is seen by onEnd, which may run on another thread; it
     * stays false until run completes.
     */
    private volatile boolean mOk = false;

    public SaveScanCallback(Activity activity, ScanSaveTask task, DxfWriter dxfWriter, String dxfFileName,
                            ScanData data, DxfOptions options, String baseName) {
        mActivity = activity;
        mTask = task;
        mDxfWriter = dxfWriter;
        mDxfFileName = dxfFileName;
        mData = data;
        mOptions = options;
        // A null base name falls back to SCAN, so points are named SCAN-1, SCAN-2 and so on.
        mBaseName = baseName == null ? "SCAN" : baseName;
    }

    @Override
    public void run() {
        boolean ok = mTask.run();
        if (ok) {
            final List<DxfWriter.Pt> pts = new ArrayList<>();
            // Numbering starts at 1 and follows the order of getPoints: three points with base
            // name P become P-1, P-2 and P-3.
            int i = 1;
            for (Point3D p : mData.getPoints()) {
                pts.add(new DxfWriter.Pt(mBaseName + "-" + (i++), p.getX(), p.getY(), p.getZ()));
            }
            // The DXF result replaces ok, so a failed DXF write reports the whole save as failed
            // even though the CSN file was written.
            ok = mDxfWriter.writePoints(mDxfFileName, pts, mOptions);
        }
        mOk = ok;
    }

    @Override
    public void onEnd() {
        final int msgId = mOk ? R.string.ts_scan_saved : R.string.ts_scan_savefailed;
        android.widget.Toast.makeText(mActivity, mActivity.getString(msgId), android.widget.Toast.LENGTH_LONG).show();
        // After a failure the activity stays open.
        if (mOk) {
            mActivity.finish();
        }
    }
}
