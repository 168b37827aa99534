/*
 * Confirm-button listener for the new point list's type filter dialog. It copies the seven check
 * box states into the global point filter settings, then notifies the PointTypeFilterHandler with
 * RESULT_OK and no Intent so the handler can react. It pairs with ResultCancelListener, which
 * reports the cancel case to the same kind of handler.
 */
package com.bratania.project.points_ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.survey.record.PointFilterSettings;

final public class SavePointTypesConfirmListener implements DialogInterface.OnClickListener {
    final ActivityResultListener resultHandler;

    final CheckBox auxBox;
    final CheckBox surveyBox;
    final CheckBox controlBox;
    final CheckBox inputBox;
    final CheckBox calculateBox;
    final CheckBox stakeoutBox;
    final CheckBox screenBox;

    /**
     * The boxes come in the order aux, survey, control, input, calculate, stakeout, screen, with
     * the handler last; this order maps each box to its flag.
     */
    public SavePointTypesConfirmListener(CheckBox cb1, CheckBox cb2, CheckBox cb3, CheckBox cb4,
                                 CheckBox cb5, CheckBox cb6, CheckBox cb7, NewPointListActivity.PointTypeFilterHandler handler) {
        auxBox = cb1;
        surveyBox = cb2;
        controlBox = cb3;
        inputBox = cb4;
        calculateBox = cb5;
        stakeoutBox = cb6;
        screenBox = cb7;
        //
        resultHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PointFilterSettings.FilterScope refGlb = PointFilterSettings.FilterScope.fuGlobal;

        PointFilterSettings appOpts = PointFilterSettings.get(refGlb);
        appOpts.flgPOINT_TYPE_AUX = auxBox.isChecked();
        appOpts.flgPOINT_TYPE_SURVEY = surveyBox.isChecked();
        appOpts.flgPOINT_TYPE_CONTROL = controlBox.isChecked();
        appOpts.flgPOINT_TYPE_INPUT = inputBox.isChecked();
        appOpts.flgPOINT_TYPE_CALCULATE = calculateBox.isChecked();
        appOpts.flgPOINT_TYPE_STAKEOUT = stakeoutBox.isChecked();
        appOpts.flgPOINT_TYPE_SCREEN = screenBox.isChecked();

        // With no handler the settings are still saved; only the notification is skipped.
        if (resultHandler != null) {
            resultHandler.onActivityResult(Activity.RESULT_OK, null);
        }
    }
}
