package com.bratania.survey.tps;

import android.app.Activity;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * A full measurement (angles and distance) without storing it: the active driver measures with
 * the user's EDM mode and the current target type, the result lands in the TPS data store.
 */
public class TSFullMeasure {

    /**
     * What to measure and who hears the end.
     */
    public static class Params {
        public Activity activity;
        public ActivityResultHandler handler;
        public TSMeasureMode edmModeUser = TSMeasureMode.SingleFine;
        public int dutyCycle = 1;
        public String callerNotificationUID = "fullmeas";
    }

    protected TSFullMeasure() {
    }

    /**
     * Returns false when no driver is active.
     */
    public static boolean start(Params params) {
        final BrataniaTSBaseDriver drv = TSDriverManager.getActiveDriver();
        if (drv == null || params == null) {
            return false;
        }
        drv.StartMeasureNoStore(new BrataniaTSBaseDriver.StartMeasureNoStoreParams(params.activity,
                TPSDataStore.getInstance().getTargetType(), params.edmModeUser, params.dutyCycle, true, false,
                params.callerNotificationUID, params.handler));
        return true;
    }
}
