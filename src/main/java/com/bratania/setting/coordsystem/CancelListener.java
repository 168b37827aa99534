/*
 * Dialog button listener that reports the import as failed, ending it the same way a wrong
 * password does.
 */
package com.bratania.setting.coordsystem;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    final CoordSystemImporter.ImportCallback callback;

    public CancelListener(CoordSystemImporter.ImportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.onImportFailed();
    }
}
