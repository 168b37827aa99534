/*
 * Empties the activity's point list from the last index down and recomputes the statistics, both
 * under the list's lock, so code that locks the same list never sees it partly cleared.
 */
package com.bratania.tools;

import android.content.DialogInterface;

/**
 * Yes on "delete all": empties the averaging list and refreshes the statistics.
 */
public final class ClearAllListener implements DialogInterface.OnClickListener {
    final ToolsAveragedPoint activity;

    public ClearAllListener(ToolsAveragedPoint activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        synchronized (activity.mPtList) {
            while (activity.mPtList.size() > 0)
                activity.mPtList.remove(activity.mPtList.size() - 1);
            activity.refreshStatistics();
        }
    }
}
