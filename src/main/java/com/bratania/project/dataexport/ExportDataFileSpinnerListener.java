package com.bratania.project.dataexport;

import android.view.View;
import android.widget.AdapterView;

/** Another data file chosen for export: the export name becomes the default name again. */
public final class ExportDataFileSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final mcProjectFileExportActivity activity;

    public ExportDataFileSpinnerListener(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mcProjectFileExportActivity.getExportNameEdit(activity).setText(activity.getDefaultExportFileName());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
