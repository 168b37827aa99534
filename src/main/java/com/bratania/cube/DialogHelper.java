/*
 * Builds the app's confirmation dialogs for a GeoBaseActivity. Most public methods only resolve
 * strings and button labels, then hand off to showDialog for two buttons or to
 * showThreeButtonDialog for yes, no and cancel. Every dialog is non-cancelable and is registered
 * with the activity through addDialogToDismiss before it is shown. Each button first dismisses the
 * dialog via DismissDialog and then runs its Runnable if one was given. Wrappers declared void
 * drop the dialog that showDialog returns.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

public final class DialogHelper {

    /**
     * Titled with the generic prompt string. As with every wrapper that passes only one Runnable,
     * a null ifOk makes showDialog show nothing, because both handlers are then null.
     */
    public static void showOkCancelResource(GeoBaseActivity caller, int resMessage, final Runnable ifOk) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), caller.getResources().getString(resMessage), R.string.button_ok, R.string.button_cancel, ifOk, null);
    }

    /**
     * Same OK/Cancel layout, with the fixed stored-bases warning as the message; Cancel only
     * closes the dialog.
     */
    public static void showStoredBasesWarning(GeoBaseActivity caller, final Runnable ifOk) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), caller.getResources().getString(R.string.warn_movesstoredbases), R.string.button_ok, R.string.button_cancel, ifOk, null);
    }

    public static void showOkCancelMessage(GeoBaseActivity caller, final Runnable ifOk, String message) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), message, R.string.button_ok, R.string.button_cancel, ifOk, null);
    }

    /**
     * One of the few wrappers that return the dialog, so the caller can keep a handle on it. The
     * result is null when both ifYes and ifNo are null.
     */
    public static AlertDialog showYesNoResourceDialog(GeoBaseActivity caller, int resMessage, final Runnable ifYes,
                                                  final Runnable ifNo) {
        return showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), caller.getResources().getString(resMessage), R.string.button_yes, R.string.button_no, ifYes, ifNo);
    }

    /**
     * Shows nothing and returns null when both handlers are null; a single null handler is
     * allowed, and its button only dismisses. setCancelable(false) stops the back key and outside
     * taps from closing the dialog, so one of the two buttons must be pressed. For example,
     * showYesNoResource(caller, id, null) reaches here with two null handlers and returns at once.
     */
    public static AlertDialog showDialog(final GeoBaseActivity caller, String title, String message, int resYes, int resNo,
                                          final Runnable ifYes, final Runnable ifNo) {
        if (ifYes == null && ifNo == null) return null;
        AlertDialog dialog = new AlertDialog.Builder(caller).setIcon(R.drawable.sfs_user)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(resYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caller.DismissDialog(dialog);
                        if (ifYes != null) ifYes.run();
                    }
                })
                .setNegativeButton(resNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caller.DismissDialog(dialog);
                        if (ifNo != null) ifNo.run();
                    }
                }).create();
        if (dialog != null) {
            caller.addDialogToDismiss(dialog);
            dialog.show();
        }
        return dialog;
    }

    /**
     * Unlike the other two-button wrappers, the title comes from resTitle and the message is the
     * fixed entity-deletion prompt.
     */
    public static void showYesNoDeleteConfirm(GeoBaseActivity caller, int resTitle, final Runnable ifYes) {
        showDialog(caller, caller.getResources().getString(resTitle), caller.getResources().getString(R.string.cad_confirm_entity_deletion), R.string.button_yes, R.string.button_no, ifYes, null);
    }

    public static void showYesNoMessage(GeoBaseActivity caller, final Runnable ifYes, String message) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), message, R.string.button_yes, R.string.button_no, ifYes, null);
    }

    /**
     * Passes both handlers through, so a No click can run its own action.
     */
    public static void showYesNoMessageWithCancel(GeoBaseActivity caller, String message, final Runnable ifYes, final Runnable ifNo) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), message, R.string.button_yes, R.string.button_no, ifYes, ifNo);
    }

    /**
     * The only wrapper that takes the title as given instead of using the generic prompt.
     */
    public static void showYesNoTitledMessage(GeoBaseActivity caller, String title, String message, Runnable ifYes,
                                          Runnable ifNo) {
        showDialog(caller, title, message, R.string.button_yes, R.string.button_no, ifYes, ifNo);
    }

    public static void showYesNoResource(GeoBaseActivity caller, int resMessage, final Runnable ifYes) {
        showDialog(caller, caller.getResources().getString(R.string.dialog_prompt), caller.getResources().getString(resMessage), R.string.button_yes, R.string.button_no, ifYes, null);
    }

    /**
     * Unlike showDialog there is no null guard: the dialog is shown even with all three handlers
     * null, and each button then only dismisses. It has no title and uses a different icon. Each
     * button gets its own listener class, and every one of them dismisses before running its
     * handler.
     */
    public static AlertDialog showThreeButtonDialog(final GeoBaseActivity caller, String message, final Runnable ifYes, final Runnable ifNo, final Runnable ifCancel) {
        AlertDialog dialog = new AlertDialog.Builder(caller).setIcon(R.drawable.user).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.button_yes, new PositiveClickListener(caller, ifYes))
                .setNegativeButton(R.string.button_no, new NegativeClickListener(caller, ifNo))
                .setNeutralButton(R.string.button_cancel, new CancelClickListener(caller, ifCancel)).create();
        if (dialog != null) {
            caller.addDialogToDismiss(dialog);
            dialog.show();
        }
        return dialog;
    }

    public static void showThreeButtonResource(GeoBaseActivity caller, int resMessage, final Runnable ifYes,
                                               final Runnable ifNo, final Runnable ifCancel) {
        showThreeButtonDialog(caller, caller.getResources().getString(resMessage), ifYes, ifNo, ifCancel);
    }

    /** Shows message with OK and Cancel; OK runs ifOk (the name other parts of the program use). */
    public static void showMessage(GeoBaseActivity caller, final Runnable ifOk, String message) {
        showOkCancelMessage(caller, ifOk, message);
    }
}
