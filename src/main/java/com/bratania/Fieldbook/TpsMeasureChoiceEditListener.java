/*
 * Ends a TPS measure choice activity: cancelling finishes with RESULT_CANCELED, and saving tags
 * the incoming intent with field code 100 and returns it as the OK result.
 */
package com.bratania.Fieldbook;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class TpsMeasureChoiceEditListener extends ActivityResultListener
{
    final ActivityFieldbookTPSMeasureChoiceField activity;

    public TpsMeasureChoiceEditListener(ActivityFieldbookTPSMeasureChoiceField activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Intent message)
    {
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
    }

    @Override
    public void onSave(Intent message)
    {
        // The incoming message is reused, so its existing extras travel with the result.
        message.putExtra("FIELD_EDITED", 100);
        activity.setResult(Activity.RESULT_OK, message);
        activity.finish();
    }
}
