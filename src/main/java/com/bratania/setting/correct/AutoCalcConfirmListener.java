/*
 * Dialog button handler that calls runCalculation on the localization activity with true as the
 * first argument and the auto-calc flag stored at construction, then closes the dialog.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

public final class AutoCalcConfirmListener implements DialogInterface.OnClickListener {
        final GPSLocalizationActivity localizationActivity;
        final boolean isAutoCalc;

        public AutoCalcConfirmListener(GPSLocalizationActivity activity, boolean vlu) {
            this.localizationActivity = activity;
            this.isAutoCalc = vlu;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            localizationActivity.runCalculation(true, isAutoCalc);
            // Any exception from dismissing is ignored, so it cannot undo or interrupt the
            // calculation already started.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
