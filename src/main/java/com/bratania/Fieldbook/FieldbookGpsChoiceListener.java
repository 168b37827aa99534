/*
 * Closes the GPS baseline choice screen and passes its outcome back: a result returns the intent
 * with FIELD_EDITED set to 100 as RESULT_OK (-1), and a cancel returns RESULT_CANCELED (0) with no
 * data.
 */
package com.bratania.Fieldbook;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class FieldbookGpsChoiceListener extends ActivityResultListener {
    final ActivityFieldbookGPSBaselineChoiceField activity;

    public FieldbookGpsChoiceListener(ActivityFieldbookGPSBaselineChoiceField activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent intent) {
        intent.putExtra("FIELD_EDITED", 100);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    @Override
    public final void onCancel(Intent intent) {
        this.activity.setResult(0, null);
        this.activity.finish();
    }
}
