/*
 * Click handler that marks the given LongOpProgressDialog cancelled and, when a cancel callback is
 * registered, runs that callback and cancels the dialog.
 */
package com.bratania.base;

import android.view.View;

public final class WaitDialogClickListener implements View.OnClickListener {

    final LongOpProgressDialog progressDialog;

    /***************************************************************
     * Constructor(s)
     ***************************************************************
     */
    public WaitDialogClickListener(LongOpProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // With no registered callback, the click only sets the flag and leaves the dialog open;
        // with one, the callback runs before the cancel.
        LongOpProgressDialog.setCancelledFlag(progressDialog);
        if (LongOpProgressDialog.getOnCancelled(progressDialog) != null) {
            LongOpProgressDialog.getOnCancelled(this.progressDialog).onCancelled();
            LongOpProgressDialog.getDialog(this.progressDialog).cancel();
        }
    }

}
