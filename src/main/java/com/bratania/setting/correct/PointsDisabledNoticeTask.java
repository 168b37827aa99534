/*
 * Runnable that shows a reminder about disabled localization points. It reaches the activity
 * through the recalculation task's file-open handler, and is posted by RecalcAfterImportTask.
 */
package com.bratania.setting.correct;

import com.bratania.cube.v6.R;

public final class PointsDisabledNoticeTask implements Runnable {
        final RecalcAfterImportTask recalcTask;

        public PointsDisabledNoticeTask(RecalcAfterImportTask task) {
            this.recalcTask = task;
        }

        @Override
        public void run() {
            recalcTask.fileOpenHandler.localizationActivity.makeTextString(R.string.loc_someptsdisabled_remembertoenablethem, true, false);
        }
    }
