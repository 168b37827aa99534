/*
 * Reacts to cancellation of the wait dialog by marking the given LongOpProgressDialog cancelled
 * and notifying its optional cancel callback.
 */
package com.bratania.base;

import android.content.DialogInterface;

public final class WaitDialogCancelListener implements DialogInterface.OnCancelListener {

    final LongOpProgressDialog progressDialog;

    /***************************************************************
     * Constructor(s)
     ***************************************************************
     */
    public WaitDialogCancelListener(LongOpProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {
        // The flag is set before the callback runs, and when no callback is registered only the
        // flag changes.
        LongOpProgressDialog.setCancelledFlag(progressDialog);
        if (LongOpProgressDialog.getOnCancelled(progressDialog) != null) {
            LongOpProgressDialog.getOnCancelled(this.progressDialog).onCancelled();
        }
    }

}
