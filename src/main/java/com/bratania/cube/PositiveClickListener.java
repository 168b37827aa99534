/*
 * Click handler for a dialog's Yes button: it dismisses the dialog through the owning
 * GeoBaseActivity, then runs an optional action. DialogHelper.showThreeButtonDialog uses it for
 * the positive button.
 */
package com.bratania.cube;

import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    final GeoBaseActivity caller;
    final Runnable ifYes;

    public PositiveClickListener(GeoBaseActivity caller, Runnable ifYes) {
        super();
        this.caller = caller;
        this.ifYes = ifYes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means ifYes runs after the dialog is closed; a null ifYes just closes
        // it.
        caller.DismissDialog(dialog);

        if (ifYes != null) {
            ifYes.run();
        }
    }
}
