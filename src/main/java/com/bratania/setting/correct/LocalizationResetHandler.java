/*
 * Result listener that ignores the returned intent. On any result it clears the calculator's
 * mLocCalculated flag, so the localization must be recalculated, then reloads the activity's point
 * list.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LocalizationResetHandler extends ActivityResultListener {
        final GPSLocalizationActivity localizationActivity;

        public LocalizationResetHandler(GPSLocalizationActivity activity) {
            this.localizationActivity = activity;
        }

        @Override
        public void onPostResult(Intent actResult) {
            GPSLocalizationActivity.getCalculator(localizationActivity).mLocCalculated = false;
            localizationActivity.refreshDataList();
        }
    }
