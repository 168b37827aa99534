/*
 * Shows a yes/no confirmation with the given message when run; Yes dismisses the dialog and then
 * calls the supplied listener, No only dismisses because this constructor leaves the cancel
 * listener null. Being a Runnable, it can be handed to code that runs it later; run itself must
 * execute on the UI thread since it creates and shows a dialog.
 */
package com.bratania.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.cube.v6.R;

public final class ConfirmDialog implements Runnable {
    final Activity activity;
    final String message;
    final DialogInterface.OnClickListener onOk;
    final DialogInterface.OnClickListener onCancel;

    public ConfirmDialog(Activity activity, DialogInterface.OnClickListener okKeyFunc, String dialogMessage) {
        this.activity = activity;
        this.message = dialogMessage;
        this.onOk = okKeyFunc;
        this.onCancel = null;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(DialogUtils.getStringById(R.string.button_yes), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                // Dismissing before the callback means the listener sees an already closed dialog.
                dialog.dismiss();
                if (onOk != null)
                    onOk.onClick(dialog, id);
            }
        });
        builder.setNegativeButton(DialogUtils.getStringById(R.string.button_no), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (onCancel != null)
                    onCancel.onClick(dialog, id);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
