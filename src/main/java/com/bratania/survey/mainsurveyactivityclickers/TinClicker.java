/*
 * Shows a yes/no dialog asking whether the new drawing is a TIN and routes the answer to one of
 * two callbacks. Yes runs onConfirm. No and cancelling the dialog both run onDecline, and either
 * callback may be null.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.app.Activity;
import android.app.AlertDialog;

import com.bratania.cube.v6.R;

/**
 * Asks whether the new drawing is a TIN (triangulated surface): yes runs onConfirm, no or back
 * runs onDecline.
 */
public final class TinClicker {

    private TinClicker() {
    }

    public static void confirmTinDraw(Activity activity, Object projectDb, final Runnable onConfirm, final Runnable onDecline) {
        final AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.dialog_title_attention);
        b.setMessage(R.string.cad_confirm_tin_draw);
        b.setPositiveButton(android.R.string.yes, (d, w) -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        b.setNegativeButton(android.R.string.no, (d, w) -> {
            if (onDecline != null) {
                onDecline.run();
            }
        });
        // Cancelling, for example with back, counts as a decline, so the caller still gets an
        // answer.
        b.setOnCancelListener(d -> {
            if (onDecline != null) {
                onDecline.run();
            }
        });
        b.show();
    }
}
