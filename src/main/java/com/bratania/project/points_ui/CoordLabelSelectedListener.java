/*
 * Relabels the three coordinate captions of the local-coordinates edit screen to match the
 * coordinate spinner's selection, so the same three fields read as grid, geographic or ECEF
 * values.
 */
package com.bratania.project.points_ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratania.cube.v6.R;

final public class CoordLabelSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditLocalCoordsPointActivity activity;

    public CoordLabelSelectedListener(EditLocalCoordsPointActivity refCls) {
        activity = refCls;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        TextView tv_x = activity.tv_x;
        TextView tv_y = activity.tv_y;
        TextView tv_h = activity.tv_h;

        // Position 0 is grid northing/easting/elevation, 1 is latitude/longitude/altitude and 2 is
        // ECEF X/Y/Z. These positions are the same ones CoordResultHandler uses when it fills the
        // fields.
        if (arg2 == 0) {
            tv_x.setText(activity.getString(R.string.textview_northing));
            tv_y.setText(activity.getString(R.string.textview_easting));
            tv_h.setText(activity.getString(R.string.textview_elevation));
        }
        else
        if (arg2 == 1) {
            tv_x.setText(activity.getString(R.string.textview_latitude));
            tv_y.setText(activity.getString(R.string.textview_longitude));
            tv_h.setText(activity.getString(R.string.textview_altitude));
        }
        else
        if (arg2 == 2) {
            tv_x.setText(activity.getString(R.string.ecef_x));
            tv_y.setText(activity.getString(R.string.ecef_y));
            tv_h.setText(activity.getString(R.string.ecef_z));
        }
    }

    /**
     * Nothing is relabelled when the selection clears, so the last captions remain.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }
}
