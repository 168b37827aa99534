/*
 * Runnable that shows an attention dialog with a display text and announces a separate spoken text
 * through SurveyMessages under the important-warning category. It does nothing when the target
 * activity is closing. It catches and prints any exception, so a failure inside run does not
 * propagate to the thread running it.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.survey.SurveyMessages;

public final class ImportantWarningRunnable implements Runnable {

    final MainNavigationActivityBase base;
    final GeoBaseActivity activity;
    final String final_msg_display;
    final String final_msg_say;

    public ImportantWarningRunnable(MainNavigationActivityBase base, GeoBaseActivity parent, String final_msg_display, String final_msg_say) {
        this.base = base;
        this.activity = parent;
        this.final_msg_display = final_msg_display;
        this.final_msg_say = final_msg_say;
    }

    @Override
    public final void run() {
        try {
            // Showing a dialog on a finishing activity throws on Android, so this check guards
            // both the dialog and the announcement.
            if(!NetworkUtils.isActivityClosing(this.activity)){
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
                dialog.setCancelable(true);
                dialog.setTitle(R.string.dialog_title_attention);
                dialog.setMessage(final_msg_display);
                dialog.setNegativeButton(R.string.button_close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = dialog.create();
                alert.show();
                // The spoken text can differ from the displayed one, and it is announced only
                // after the dialog has been shown.
                SurveyMessages.announce(SurveyMessages.MessageCategory.scImportantWarning, this.final_msg_say);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
