/*
 * Closes the options dialog and opens a multi-choice list of every type from FileTypeCatalog, each
 * checked unless FileTypeFilter hides it. OK writes the hidden flag of every type and rebuilds the
 * type spinner; Cancel drops the edits.
 */
package com.bratania.project.dataexport;

import android.app.AlertDialog;
import android.view.View;

import com.bratania.cube.config.FileTypeFilter;

import java.util.ArrayList;

/**
 * "Exportable file formats" of the export options: a list of every type with a check box; the
 * unchecked ones are hidden from the type list.
 */
public final class ExportFormatsVisibilityListener implements View.OnClickListener {

    private final mcProjectFileExportActivity activity;
    private final AlertDialog dialog;

    public ExportFormatsVisibilityListener(mcProjectFileExportActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final ArrayList<FileTypeCatalog.FileTypeItem> all = FileTypeCatalog.getAll();
        final FileTypeFilter filter = FileTypeFilter.getInstance();
        final String[] labels = new String[all.size()];
        // This array is the dialog's initial state and is also changed by the check box listener,
        // so edits live only here until OK is pressed.
        final boolean[] shown = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            labels[i] = all.get(i).getLabel();
            shown[i] = !filter.isHidden(all.get(i).mFmtID);
        }
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(labels, shown, (d, which, isChecked) -> shown[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Every type is written, not just the changed ones; an unchecked box becomes
                    // hidden = true.
                    for (int i = 0; i < all.size(); i++) filter.setHidden(all.get(i).mFmtID, !shown[i]);
                    // The spinner is rebuilt at once so that newly hidden types disappear and
                    // shown ones return.
                    activity.setupFileTypeSpinner();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
