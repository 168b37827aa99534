/*
 * Click handler for a dialog's No button: it dismisses the dialog through the owning
 * GeoBaseActivity, then runs an optional action. DialogHelper.showThreeButtonDialog uses it for
 * the negative button.
 */
package com.bratania.cube;

import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    final GeoBaseActivity caller;
    final Runnable ifNo;

    public NegativeClickListener(GeoBaseActivity caller, Runnable ifNo) {
        super();
        this.caller = caller;
        this.ifNo = ifNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means ifNo runs after the dialog is closed; a null ifNo just closes it.
        caller.DismissDialog(dialog);

        if (ifNo != null) {
            ifNo.run();
        }
    }
}
