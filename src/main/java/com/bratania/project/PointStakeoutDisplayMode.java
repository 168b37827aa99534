package com.bratania.project;

import android.content.DialogInterface;

/** "Cancel" of the overwrite dialog of the RTK import: nothing is imported. */
public final class PointStakeoutDisplayMode implements DialogInterface.OnClickListener {

    private final RtkImportDialogListener listener;

    public PointStakeoutDisplayMode(ProjectImportRtkFileActivity activity) {
        listener = new RtkImportDialogListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
    }
}
