/*
 * Result listener that ignores the returned intent. Whatever the outcome, it marks the
 * localization calculation stale by clearing mLocCalculated and reloads the activity's point list.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LocalizationRefreshHandler extends ActivityResultListener {
        final GPSLocalizationActivity localizationActivity;

        public LocalizationRefreshHandler(GPSLocalizationActivity activity) {
            this.localizationActivity = activity;
        }

        @Override
        public void onPostResult(Intent actResult) {
            GPSLocalizationActivity.getCalculator(localizationActivity).mLocCalculated = false;
            localizationActivity.refreshDataList();
        }
    }
