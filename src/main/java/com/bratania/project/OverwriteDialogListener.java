package com.bratania.project;

import android.content.DialogInterface;

/**
 * "OK" of the dialog that asks whether an existing data file may be overwritten: the existing
 * file takes the imported records.
 */
public final class OverwriteDialogListener implements DialogInterface.OnClickListener {

    private final ProjectImportRtkFileActivity activity;

    public OverwriteDialogListener(ProjectImportRtkFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.importRtkFile(activity.getTextViewString(com.bratania.cube.v6.R.id.textView_RTK_File_Path));
    }
}
