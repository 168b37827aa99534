package com.bratania.setting.correct;

/**
 * OK on the scale factor confirmation: asks for the name of the new reference system, which then
 * applies the calculated parameters.
 */
public final class ScaleFactorConfirmListener implements Runnable {
    final GPSLocalizationActivity activity;

    public ScaleFactorConfirmListener(GPSLocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GPSLocalizationActivity.showNameQuery(activity);
    }
}
