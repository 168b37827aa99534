/*
 * Shows in a single code-built TextView the measurement's target east, north and height, followed
 * by the status. The data and status are kept in fields, so setters called while there is no view
 * are shown when it is created.
 */
package com.bratania.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.ts.TPSData;

/**
 * The total-station page of the point record screen: the target coordinates of the measurement
 * (east, north, height) and the status line.
 */
public class TpsPageFragment extends PointPage {

    private TextView mText;
    private TPSData mData;
    private String mStatus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mText = new TextView(inflater.getContext());
        // Converts 8 dp to pixels; at density 2 that is 16 px.
        final int pad = Math.round(8 * inflater.getContext().getResources().getDisplayMetrics().density);
        mText.setPadding(pad, pad, pad, pad);
        refresh();
        return mText;
    }

    @Override
    public void onDestroyView() {
        // With no view, refresh only returns and the setters just store their values.
        mText = null;
        super.onDestroyView();
    }

    @Override
    public void setData(TPSData data) {
        mData = data;
        refresh();
    }

    @Override
    public void setStatus(String status) {
        mStatus = status == null ? "" : status;
        refresh();
    }

    private void refresh() {
        if (mText == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        if (mData != null) {
            final Point3D p = mData.getTargetCoords(null);
            if (p != null) {
                sb.append("E: ").append(UnitConverter.formatCoordinate(p.getX())).append('\n');
                sb.append("N: ").append(UnitConverter.formatCoordinate(p.getY())).append('\n');
                sb.append("Z: ").append(UnitConverter.formatCoordinate(p.getZ())).append('\n');
            }
        }
        // The status always comes after the coordinates, or alone when there is no data or no
        // target point.
        sb.append(mStatus);
        mText.setText(sb.toString());
    }
}
