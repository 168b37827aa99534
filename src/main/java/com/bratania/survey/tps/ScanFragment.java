package com.bratania.survey.tps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.data.ts.TPSDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Second page of the robotic scan: "start" turns the instrument through the grid of the active
 * scan area and measures at each node (startScan); each "take point" adds the target point of the
 * current measurement to the scan data; getScanData() is null until a point was taken.
 */
public class ScanFragment extends ScanPageFragment {

    private ScanData mData;
    private TextView mCount;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private List<double[]> mNodes = new ArrayList<>();
    private int mNext = 0;
    private volatile boolean mRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_roboscan_scan, container, false);
        mCount = v.findViewById(R.id.tv_scancount);
        final View take = v.findViewById(R.id.btn_scantakepoint);
        if (take != null) {
            take.setOnClickListener(b -> takePoint());
        }
        final View start = v.findViewById(R.id.btn_scanstart);
        if (start != null) {
            start.setOnClickListener(b -> startScan());
        }
        showCount();
        return v;
    }

    /**
     * Adds the target point of the current measurement; false without a valid one.
     */
    public boolean takePoint() {
        final Point3D pt = TPSDataStore.getInstance().getTargetCoords(null);
        if (pt == null || !pt.isValid3D()) {
            return false;
        }
        if (mData == null) {
            mData = new ScanData();
        }
        mData.add(pt);
        showCount();
        return true;
    }

    /**
     * The grid of the area: rows zenith angles from its start to its end (one row when they are
     * equal), each row at the same angular step in horizontal angle from its start to its end; a
     * single row is swept from its horizontal start to its end (radians; {ha, va} per node).
     */
    static List<double[]> grid(ScanArea area, int rows) {
        final List<double[]> nodes = new ArrayList<>();
        final int n = area.vEndRad == area.vStartRad ? 1 : Math.max(1, rows);
        final double vStep = n == 1 ? 0 : (area.vEndRad - area.vStartRad) / (n - 1);
        final double hSpan = area.hzEndRad - area.hzStartRad;
        final int cols = vStep == 0 ? (hSpan == 0 ? 1 : 2) : (int) Math.round(Math.abs(hSpan / vStep)) + 1;
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < cols; c++) {
                nodes.add(new double[] { area.hzStartRad + (cols == 1 ? 0 : c * hSpan / (cols - 1)), area.vStartRad + r * vStep });
            }
        }
        return nodes;
    }

    /**
     * Starts the scan of the active area with the rows set; false without a defined area, with no
     * instrument connected or while a scan runs.
     */
    public boolean startScan() {
        final ScanParams p = getScanParams();
        final BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
        if (mRunning || p == null || p.activeScanArea == null || !p.activeScanArea.isDefined()
                || driver == null || !TSDriverManager.getInstance().isConnected()) {
            return false;
        }
        mNodes = grid(p.activeScanArea, p.scanRowCount);
        mNext = 0;
        mRunning = true;
        scanNext(driver);
        return true;
    }

    /** Turns to the next node and measures there (a node with nothing in the beam is left out); the scan stops when the instrument does not turn. */
    private void scanNext(BrataniaTSBaseDriver driver) {
        if (!mRunning || mNext >= mNodes.size()) {
            mRunning = false;
            return;
        }
        final double[] node = mNodes.get(mNext++);
        final boolean sent = driver.send(new HostToSlaveData("AUT_MakePositioning," + node[0] + "," + node[1]), (rc, v) -> {
            if (rc != 0) {
                mRunning = false;
                return;
            }
            driver.send(new HostToSlaveData("TMC_DoMeasure"), (rc2, v2) -> mMain.post(() -> {
                if (rc2 == 0) {
                    takePoint();
                }
                scanNext(driver);
            }));
        });
        if (!sent) {
            mRunning = false;
        }
    }

    public boolean isScanning() {
        return mRunning;
    }

    private void showCount() {
        if (mCount != null) {
            mCount.setText(String.format(Locale.ENGLISH, "%d", mData == null ? 0 : mData.size()));
        }
    }

    public ScanData getScanData() {
        return mData == null || mData.size() == 0 ? null : mData;
    }

    @Override
    public void release() {
        mRunning = false;
        mData = null;
        showCount();
    }
}
