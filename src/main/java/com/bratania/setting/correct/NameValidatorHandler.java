package com.bratania.setting.correct;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ValidatorResultHandler;
import com.bratania.project.CoordinateSystemManager;

import params.ParamStore;

/**
 * The name asked for a new localized reference system: it must be valid (GPSLocalizationActivity
 * .validateName), otherwise the query is shown again. An accepted name goes to the calculated
 * system, which becomes the project's coordinate system and is committed.
 */
public final class NameValidatorHandler extends ValidatorResultHandler {
    final GPSLocalizationActivity activity;
    final QueryUserForOneValue.QueryOptions options;

    public NameValidatorHandler(GPSLocalizationActivity activity, QueryUserForOneValue.QueryOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** The query screen reads its options from the ParamStore. */
    @Override
    public void onPrepare() {
        ParamStore.getInstance().put(options, QueryUserForOneValue.PARAMS_KEY);
    }

    /** The name entered in the query screen (it returns its options through the ParamStore). */
    String enteredName() {
        Object stored = ParamStore.getInstance().get(QueryUserForOneValue.PARAMS_KEY);
        String value = stored instanceof QueryUserForOneValue.QueryParams
                ? ((QueryUserForOneValue.QueryParams) stored).value : options.value;
        return value != null ? value.trim() : "";
    }

    /** "" accepts; an invalid name was already reported, so it is rejected silently ("*"). */
    @Override
    public String validate(int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return "";
        return GPSLocalizationActivity.validateName(activity, enteredName(), false) ? "" : "*";
    }

    @Override
    public void onAccepted(Intent data) {
        String name = enteredName();
        // The calculated system, under the entered name, becomes the project's system; the task
        // then commits it.
        CoordinateSystemParameterEx calculated = GPSLocalizationActivity.getCpMgrExChina(activity).getCalculateCoordinateSystem();
        calculated.setStrName(name);
        CoordinateSystemManager.getInstance().setParameterSet(activity, calculated);
        LongOpProgressDialog.executeWithMessageRes("GPSLocalizationActivity.Apply", activity, R.string.longop_waitdlg_wait,
                new DataUpdateTask(GPSLocalizationActivity.getCalculator(activity), CoordinateSystemManager.getInstance(),
                        activity, new CorrectionAfterUpdate(activity)), false);
    }
}
