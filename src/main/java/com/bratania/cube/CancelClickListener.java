/*
 * Click handler for a dialog's cancel button: it dismisses the dialog through the owning
 * GeoBaseActivity and then runs an optional action. DialogHelper.showThreeButtonDialog uses it for
 * the neutral button.
 */
package com.bratania.cube;

import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    final GeoBaseActivity caller;
    final Runnable ifCancel;

    public CancelClickListener(GeoBaseActivity caller, Runnable ifCancel) {
        super();
        this.caller = caller;
        this.ifCancel = ifCancel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal comes first, so ifCancel runs with the dialog already closed; a null ifCancel
        // just closes it.
        caller.DismissDialog(dialog);

        if (ifCancel != null) {
            ifCancel.run();
        }
    }
}
