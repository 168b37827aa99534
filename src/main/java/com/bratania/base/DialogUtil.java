package com.bratania.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Yes / no confirmation dialogs.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * Asks message; onYes is called for yes (the dialog just closes for no).
     */
    public static AlertDialog showConfirm(Activity activity, DialogInterface.OnClickListener onYes, String message) {
        if (activity == null || activity.isFinishing())
            return null;
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onYes)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public static AlertDialog showConfirmDialog(int messageResId, Activity activity, DialogInterface.OnClickListener onYes) {
        if (activity == null)
            return null;
        return showConfirm(activity, onYes, activity.getString(messageResId));
    }

    public static AlertDialog showConfirmDialog(Activity activity, DialogInterface.OnClickListener onYes, int messageResId) {
        return showConfirmDialog(messageResId, activity, onYes);
    }

    public static AlertDialog showConfirmDialog(Activity activity, DialogInterface.OnClickListener onYes, String message) {
        return showConfirm(activity, onYes, message);
    }
}
