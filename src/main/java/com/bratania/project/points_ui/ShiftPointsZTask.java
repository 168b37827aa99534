/*
 * Long-running callback that adds deltaZ to the elevation of each selected point and reports
 * percentage progress. onBegin then refreshes the list.
 */
package com.bratania.project.points_ui;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubeminicad.CadStatus;

public final class ShiftPointsZTask extends LongOpProgressDialog.LongOpCallback {
    final NewPointListActivity activity;
    final double deltaZ;
    int oldProgress;

    public ShiftPointsZTask(NewPointListActivity activity, double deltaZ) {
        this.oldProgress = 0;
        this.activity = activity;
        this.deltaZ = deltaZ;
    }

    @Override
    public final void run() {
        try {
            // Begin and end signals bracket the loop, and the end signal sits in finally so it is
            // sent even if a translation throws. Exceptions are printed and swallowed.
            if (activity.mLocalData.cad != null) activity.mLocalData.cad.signal(CadStatus.BeginRepetitiveChanges);
            int count = activity.mLocalData.pointList.size();
            for (int i = count - 1; i >= 0; i--) {
                if (activity.mLocalData.pointList.get(i).isSelected()) {
                    NewPointListActivity.translatePointZ(activity, i, deltaZ);
                    // The percentage counts positions walked back from the end, using long
                    // arithmetic. For example, count 200 and i 149 give 50 * 100 / 200 = 25. An
                    // empty list skips the loop, so count is never zero here.
                    int progress = (int) ((count - i - 1) * 100L / count);
                    // Progress is reported only when the percentage changes.
                    if (progress != this.oldProgress) {
                        this.oldProgress = progress;
                        this.updateTaskProgressAndMsg(progress, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.mLocalData.cad != null) activity.mLocalData.cad.signal(CadStatus.EndRepetitiveChanges);
        }
    }

    @Override
    public final void onBegin() {
        activity.refreshList();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
    }
}
