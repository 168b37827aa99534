/*
 * Shows messages as dialogs from any thread. Each helper uses the given activity or, if that is
 * null, AppContext's top activity, and hands the dialog work to that activity's UI thread; with no
 * activity, nothing is shown.
 */
package com.bratania.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.bratania.cube.v6.R;

public final  class DialogUtils {

    /**
     * Returns "" when there is no application context or no Resources, instead of failing.
     */
    public static String getStringById(int resId) {
        Context app = AppContext.getContext();
        if (app != null) {
            Resources res = app.getResources();
            if (res != null)
                return res.getString(resId);
        }
        return "";
    }

    // 显示对话框(根据资源ID)
    public static void showDialogById(int resId, Activity appAct, DialogInterface.OnClickListener listener) {
        // A null activity falls back to the top activity; if that is null too, the dialog is
        // silently skipped.
        if (appAct == null)
            appAct = AppContext.getTopActivity();
        if (appAct == null)
            return;

        // The text comes from the chosen activity's resources, not from getStringById.
        String text = appAct.getResources().getString(resId);
        showDialog(appAct, listener, text);
    }

    // 显示对话框(仅含文本)
    public static void showDialog(Activity appAct, DialogInterface.OnClickListener listener, String text) {
        if (appAct == null)
            appAct = AppContext.getTopActivity();
        if (appAct == null)
            return;

        // Posting through runOnUiThread lets background threads call this; on the UI thread,
        // Android runs the ConfirmDialog at once.
        appAct.runOnUiThread(new ConfirmDialog(appAct, listener, text));
    }

    /**
     * Same as showDialog(appAct, listener, text).
     */
    public static void showMessage(Activity appAct, DialogInterface.OnClickListener listener, String text) {
        showDialog(appAct, listener, text);
    }

    // 显示消息盒
    public static void showMessage(final String message) {
        final Activity appAct = AppContext.getTopActivity();
        if (appAct != null) {
            appAct.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Checked inside the posted runnable because the activity can finish between
                    // posting and running; any exception while building or showing is printed and
                    // dropped.
                    if (!com.bratania.cubebasedefs.utilities.NetworkUtils.isActivityInvalid(appAct))
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(appAct);
                            builder.setMessage(message);
                            builder.setPositiveButton(getStringById(R.string.button_ok), null);
                            AlertDialog dlg = builder.create();
                            dlg.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });
        }
    }

}
