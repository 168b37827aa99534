/*
 * Spinner selection listener that ignores every selection. It stores the activity reference but
 * never reads it.
 */
package com.bratania.gis.exp;

import android.view.View;

import com.bratania.base.widget.GeoDropDownSpinner;

public final class NoOpSpinnerListener implements GeoDropDownSpinner.OnSpinnerSelectListener {
    final GISExportActivity activity;

    public NoOpSpinnerListener(GISExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(View view, String text) {
        // No Op
    }
}
