package com.bratania.project.cubesp;

import android.app.AlertDialog;
import android.content.Context;

/** The alarm shown while the machine reports a fault: a message (a text resource plus detail). */
public class AlarmDialog {

    private final Context context;
    private final AlertDialog dialog;

    public AlarmDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("")
                .setCancelable(true)
                .create();
    }

    /** The message: the text of resId followed by the detail (may be null or empty). */
    public void setMessage(int resId, String detail) {
        String text = context.getString(resId);
        dialog.setMessage(detail == null || detail.isEmpty() ? text : text + detail);
    }

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }

    public boolean isShowing() { return dialog.isShowing(); }
}
