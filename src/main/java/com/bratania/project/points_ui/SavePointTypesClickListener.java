/*
 * Saves the seven point-type check boxes of the old point library's filter dialog into the global
 * point filter settings. It then has the activity reapply the filter for that global scope, with
 * an empty string as the second argument.
 */
package com.bratania.project.points_ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.bratania.survey.record.PointFilterSettings;

final public class SavePointTypesClickListener implements DialogInterface.OnClickListener {
    final Old_PointLibraryActivity activity;
    final int code = 1;

    final CheckBox auxBox;
    final CheckBox surveyBox;
    final CheckBox controlBox;
    final CheckBox inputBox;
    final CheckBox calculateBox;
    final CheckBox stakeoutBox;
    final CheckBox screenBox;

    /**
     * The seven boxes are taken in this order: aux, survey, control, input, calculate, stakeout,
     * screen. Swapping arguments would store each box's state under the wrong flag.
     */
    public SavePointTypesClickListener(Old_PointLibraryActivity refCls, CheckBox cb1, CheckBox cb2, CheckBox cb3,
                                       CheckBox cb4, CheckBox cb5, CheckBox cb6, CheckBox cb7) {
        activity = refCls;
        auxBox = cb1;
        surveyBox = cb2;
        controlBox = cb3;
        inputBox = cb4;
        calculateBox = cb5;
        stakeoutBox = cb6;
        screenBox = cb7;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (code == 1) {
            PointFilterSettings.FilterScope refGlb = PointFilterSettings.FilterScope.fuGlobal;

            // Every flag is set on the settings returned for the global scope before
            // applyPointFilter is called with that same scope.
            PointFilterSettings appOpts = PointFilterSettings.get(refGlb);
            appOpts.flgPOINT_TYPE_AUX = auxBox.isChecked();
            appOpts.flgPOINT_TYPE_SURVEY = surveyBox.isChecked();
            appOpts.flgPOINT_TYPE_CONTROL = controlBox.isChecked();
            appOpts.flgPOINT_TYPE_INPUT = inputBox.isChecked();
            appOpts.flgPOINT_TYPE_CALCULATE = calculateBox.isChecked();
            appOpts.flgPOINT_TYPE_STAKEOUT = stakeoutBox.isChecked();
            appOpts.flgPOINT_TYPE_SCREEN = screenBox.isChecked();

            activity.applyPointFilter(refGlb, "");
        }
    }
}
