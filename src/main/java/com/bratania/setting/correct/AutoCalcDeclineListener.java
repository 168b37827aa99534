/*
 * Dialog button handler that calls runCalculation with false as the first argument. This false is
 * the only difference from AutoCalcConfirmListener. It also passes the stored auto-calc flag, then
 * closes the dialog.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

public final class AutoCalcDeclineListener implements DialogInterface.OnClickListener {
        final GPSLocalizationActivity localizationActivity;
        final boolean isAutoCalc;

        public AutoCalcDeclineListener(GPSLocalizationActivity activity, boolean vlu) {
            this.localizationActivity = activity;
            this.isAutoCalc = vlu;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            localizationActivity.runCalculation(false, isAutoCalc);
            // Any exception from dismissing is swallowed, because the calculation call above has
            // already run.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
