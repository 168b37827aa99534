/*
 * Shows yes/no confirmations through DialogUtils.showDialog; every overload ends in showConfirm,
 * and the resource-id overloads first turn the id into text with activity.getString.
 */
package com.bratania.base;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Yes / no confirmation dialogs (the ConfirmDialog of DialogUtils).
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Asks message; onYes is called for yes (the dialog just closes for no).
     */
    public static void showConfirm(Activity activity, DialogInterface.OnClickListener onYes, String message) {
        // For a null or finishing activity nothing is shown and onYes is never called.
        if (activity == null || activity.isFinishing())
            return;
        DialogUtils.showDialog(activity, onYes, message);
    }

    public static void showConfirmDialog(int messageResId, Activity activity, DialogInterface.OnClickListener onYes) {
        // Checked before getString below, which would otherwise throw on a null activity.
        if (activity == null)
            return;
        showConfirm(activity, onYes, activity.getString(messageResId));
    }

    public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener onYes, int messageResId) {
        showConfirmDialog(messageResId, activity, onYes);
    }

    public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener onYes, String message) {
        showConfirm(activity, onYes, message);
    }
}
