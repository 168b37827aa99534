/*
 * Keeps the model's measured antenna height in step with the edit field. After every edit it
 * parses the field's trimmed text, stores the value in the model of the activity's controller,
 * then asks the activity to refresh the antenna height it shows.
 */
package com.bratania.project.points_ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.UnitUtils;

final public class AntennaHeightTextWatcher implements TextWatcher {
    final EditPointAntennaHeightActivity activity;

    public AntennaHeightTextWatcher(EditPointAntennaHeightActivity refCls) {
        activity = refCls;
    }

    public final void afterTextChanged(Editable s) {
        //Verifica antenna height editata a mano (cambia l'altezza vera di antenna)
        double level = UnitUtils.parseSpecialValue(activity.edMeasuredAntHeight.getText().toString().trim());
        EditPointAntennaHeightActivity.getController(activity).getModel().setMeasuredHeight(level);
        // Runs only after the model is updated, so the refresh reads the height just typed.
        activity.updateAntennaHeight();
    }
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
