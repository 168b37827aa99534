package com.bratania.project.dataexport;

import android.content.DialogInterface;

/** "Cancel" of the export options dialog. */
public final class OptionsCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
