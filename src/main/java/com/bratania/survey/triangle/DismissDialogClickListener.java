/*
 * Click handler that asks the survey activity to dismiss one given dialog. Any exception from that
 * call is printed and swallowed, so the click itself never fails.
 */
package com.bratania.survey.triangle;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bratania.survey.MainSurveyActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final MainSurveyActivity activity;

    public DismissDialogClickListener(final MainSurveyActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        try {
            this.activity.DismissDialog(this.dialog);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
