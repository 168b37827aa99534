/*
 * Runnable that moves input focus to the given edit field when run. Any exception from
 * requestFocus is caught and ignored, so a failed focus request never reaches the caller.
 */
package com.bratania.project.points_ui;

import android.view.View;

import com.bratania.base.custom.EditText_new;

// this allows focusing the keyboard on the indicated view
public final class FocusViewRunnable implements Runnable {
    final UserPointsLibraryAddEditPointActivity activity;
   private final View viewToFocus;

    public FocusViewRunnable(UserPointsLibraryAddEditPointActivity activity, EditText_new viewToFocus) {
        this.activity = activity;
       this.viewToFocus = viewToFocus;
    }

    @Override
    public final void run() {
        try {
           viewToFocus.requestFocus();
        } catch (Exception e) {
        }
    }
}
