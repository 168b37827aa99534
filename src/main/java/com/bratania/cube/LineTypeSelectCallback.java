/*
 * Applies a line type id returned from another activity to the entity editor, then refreshes the
 * line type display.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LineTypeSelectCallback extends ActivityResultListener {

    final CADEntityEditActivity activity;

    public LineTypeSelectCallback(CADEntityEditActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onResult(Intent result) {
        if (result == null) {
            return;
        }
        // The default -2 lies outside the accepted range of -1 to 4, so a missing extra changes
        // nothing; for example, 4 is applied and 5 is ignored.
        int ltypeId = result.getIntExtra("LTYPEID", -2);
        if (ltypeId >= -1 && ltypeId <= 4) {
            CADEntityEditActivity.getEntityEditor(activity).setLineTypeId(ltypeId);
            activity.refreshLineType();
        }
    }
}
