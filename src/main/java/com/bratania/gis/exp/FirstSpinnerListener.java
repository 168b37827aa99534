/*
 * Reacts to a GeoDropDownSpinner selection by handing a fresh FirstSpinnerTask to
 * LongOpProgressDialog, together with the activity and the loading-data message. The selected view
 * and text are not looked at.
 */
package com.bratania.gis.exp;

import android.view.View;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;

public final class FirstSpinnerListener implements GeoDropDownSpinner.OnSpinnerSelectListener {
    final GISExportActivity activity;

    public FirstSpinnerListener(GISExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(View view, String text) {
        // A new task is built for each selection. The tag string is the same one
        // SecondSpinnerListener passes, so both spinners report under one name.
        LongOpProgressDialog.executeWithMessageRes(
                "GISExportActivity.AttachSpinnerEvents",
                activity,
                R.string.string_loading_data,
                new FirstSpinnerTask(this),
                false);
    }
}
