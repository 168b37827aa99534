package com.bratania.project.points_ui;

import android.content.DialogInterface;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/** "Cancel" of the point filter dialog: the filter stays as it was and the list is not reloaded. */
public final class FilterCancelListener implements DialogInterface.OnClickListener {

    public FilterCancelListener(ActivityResultHandler handler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
