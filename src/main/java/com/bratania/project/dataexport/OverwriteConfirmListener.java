/*
 * Handles the negative button of the overwrite prompt: it runs the stored after-export action,
 * then dismisses the dialog.
 */
package com.bratania.project.dataexport;

import android.content.DialogInterface;

// 取消按钮
public final class OverwriteConfirmListener implements DialogInterface.OnClickListener
{
    final Runnable afterExport;

    public OverwriteConfirmListener(Runnable afterExport) {
        this.afterExport = afterExport;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        afterExport.run();
        dialog.dismiss();
    }
}
