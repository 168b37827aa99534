/*
 * Runs after a text or CSV import of localization points. It marks the calculation stale,
 * refreshes the list, then compares countControlPoints(true, false) with getControlPointCount.
 */
package com.bratania.setting.correct;

public final class RecalcAfterImportTask implements Runnable {
        final LocalizationFileOpenHandler fileOpenHandler;

        public RecalcAfterImportTask(LocalizationFileOpenHandler handler) {
            this.fileOpenHandler = handler;
        }

        @Override
        public void run() {
            GPSLocalizationActivity.getCalculator(fileOpenHandler.localizationActivity).mLocCalculated = false;
            fileOpenHandler.localizationActivity.refreshDataList();
            // For example, 10 points with a count of 8 from countControlPoints(true, false) posts
            // the notice to the main-thread handler; equal counts show nothing.
            if (GPSLocalizationActivity.getCpMgrExChina(fileOpenHandler.localizationActivity).countControlPoints(true, false)
                    != GPSLocalizationActivity.getCpMgrExChina(fileOpenHandler.localizationActivity).getControlPointCount()) {
                // remind the user that some imported points are disabled
                fileOpenHandler.localizationActivity.getMainThreadGenericHandler().post(new PointsDisabledNoticeTask(this));
            }
        }
    }
