/*
 * Appends each point reported by the record dialog to the activity's point list and recomputes the
 * statistics, both under the list's lock, and then updates the buttons outside that lock.
 */
package com.bratania.tools;

import com.bratania.survey.record.RecordDialog;
import com.bratania.survey.record.RecordPoint;

/**
 * A point measured through the record dialog is added to the averaging list.
 */
public final class AddPointListener implements RecordDialog.Listener {
    final ToolsAveragedPoint activity;

    public AddPointListener(ToolsAveragedPoint activity) {
        this.activity = activity;
    }

    @Override
    public final void onPointRecorded(RecordPoint point) {
        // A null point is dropped, so the list, the statistics and the buttons all stay unchanged.
        if (point == null)
            return;
        synchronized (activity.mPtList) {
            activity.mPtList.add(point);
            activity.refreshStatistics();
        }
        activity.updateButtonStates();
    }
}
