/*
 * Handles the result of a single-value query for a TPS measure field and returns it to the calling
 * activity. saveParams stores the query parameters in ObjectStore under a fixed key, and
 * getValidationError reads them back to check the entered number. onSave removes that entry and
 * finishes the activity with field code 103 and the parsed value; cancelling finishes with
 * RESULT_CANCELED.
 */
package com.bratania.Fieldbook;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.NumberUtils;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ValidatingResultListener;

import store.ObjectStore;
import textformat.StringFormat;

public final class TpsMeasureFieldListener extends ValidatingResultListener
{
    final ActivityFieldbookTPSMeasureChoiceField activity;
    final QueryUserForOneValue.Params params;

    public TpsMeasureFieldListener(ActivityFieldbookTPSMeasureChoiceField activity, QueryUserForOneValue.Params params)
    {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onCancelled(Intent message)
    {
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
    }

    @Override
    public void saveParams()
    {
        ObjectStore.getInstance().put(params, "QueryUserForOneValueParams");
    }

    @Override
    public String getValidationError(int requestCode)
    {
        // Only an OK result is checked; for any other code, or when saveParams stored nothing, the
        // empty string is returned and the value passes.
        if (requestCode == Activity.RESULT_OK)
        {
            QueryUserForOneValue.Params queryParams = (QueryUserForOneValue.Params) ObjectStore.getInstance().get("QueryUserForOneValueParams");
            if (queryParams != null) {
                double dH = NumberUtils.formatWithSuffix(Double.NaN, queryParams.value);
                // The value is rejected when parsing yields NaN or when its magnitude exceeds
                // 99999.0: 100000 fails and -99999 passes.
                if (Double.isNaN(dH) || Math.abs(dH) > 99999.0) {
                    return StringFormat.format(
                            activity.getString(R.string.msg_invalidfieldvalue),
                            activity.getString(R.string.correct_transform_correct_h));
                }
            }
        }
        return "";
    }

    @Override
    public void onSave(Intent message)
    {
        ObjectStore.getInstance().remove("QueryUserForOneValueParams");
        // The listener's own params are parsed here, not the stored copy.
        double dH = NumberUtils.formatWithSuffix(Double.NaN, params.value);

        Intent oResult = new Intent();
        // Code 103 tells this result apart from the 100 and 101 set by the two choice listeners of
        // the same activity.
        oResult.putExtra("FIELD_EDITED", 103);
        oResult.putExtra("FIELD_VALUE", dH);
        activity.setResult(Activity.RESULT_OK, oResult);
        activity.finish();
    }
}
