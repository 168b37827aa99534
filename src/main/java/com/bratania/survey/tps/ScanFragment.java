package com.bratania.survey.tps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.ts.TPSDataStore;

import java.util.Locale;

/**
 * Second page of the robotic scan: each "take point" adds the target point of the current
 * measurement to the scan data; getScanData() is null until a point was taken.
 */
public class ScanFragment extends ScanPageFragment {

    private ScanData mData;
    private TextView mCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_roboscan_scan, container, false);
        mCount = v.findViewById(R.id.tv_scancount);
        final View take = v.findViewById(R.id.btn_scantakepoint);
        if (take != null) {
            take.setOnClickListener(b -> takePoint());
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
        mData = null;
        showCount();
    }
}
