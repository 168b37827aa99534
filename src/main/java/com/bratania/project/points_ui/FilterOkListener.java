/*
 * Copies the states of the seven point type check boxes into the global point filter settings when
 * OK is pressed, then calls the handler's onDone with null. The check boxes and the handler are
 * fixed at construction, so the boxes must be the ones of the dialog being confirmed.
 */
package com.bratania.project.points_ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.survey.record.PointFilterSettings;

/**
 * "OK" of the point filter dialog: stores the seven point-type check boxes (aux, survey, control,
 * input, calculated, stakeout, screen) in the global filter settings, then tells the handler.
 */
public final class FilterOkListener implements DialogInterface.OnClickListener {

    private final CheckBox aux, survey, control, input, calc, stakeout, screen;
    private final ActivityResultHandler handler;

    public FilterOkListener(CheckBox aux, CheckBox survey, CheckBox control, CheckBox input,
                            CheckBox calc, CheckBox stakeout, CheckBox screen, ActivityResultHandler handler) {
        this.aux = aux;
        this.survey = survey;
        this.control = control;
        this.input = input;
        this.calc = calc;
        this.stakeout = stakeout;
        this.screen = screen;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The global-scope settings object is changed field by field, and nothing here reloads the
        // list, so any refresh is left to the handler.
        PointFilterSettings f = PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
        f.flgPOINT_TYPE_AUX = aux.isChecked();
        f.flgPOINT_TYPE_SURVEY = survey.isChecked();
        f.flgPOINT_TYPE_CONTROL = control.isChecked();
        f.flgPOINT_TYPE_INPUT = input.isChecked();
        f.flgPOINT_TYPE_CALCULATE = calc.isChecked();
        f.flgPOINT_TYPE_STAKEOUT = stakeout.isChecked();
        f.flgPOINT_TYPE_SCREEN = screen.isChecked();
        // A null handler is allowed: the flags are still stored and only the notification is
        // skipped.
        if (handler != null) handler.onDone(null);
    }
}
