/*
 * Landform recorder variant that uses the landform-aux condition instead of the landform one and
 * reports the landform-aux record mode. All collection behavior is inherited.
 */
package com.bratania.survey.record;

import com.bratania.cube.config.ConfigStore;
import com.bratania.survey.PointRecordMode;

public final class LandformAuxRecorder extends LandformRecorder {

    public LandformAuxRecorder() {

        super();

        recordStoreCondition = ConfigStore.getInstance().getLandformAuxCondition();
    }


    @Override
    public synchronized void resetRecord() {

        // The parent reset loads the landform condition, so it is replaced with the aux condition
        // afterwards.
        super.resetRecord();

        recordStoreCondition = ConfigStore.getInstance().getLandformAuxCondition();
    }


    @Override
    public void requestStart() {

        recordStoreCondition = ConfigStore.getInstance().getLandformAuxCondition();

        startRecord();
    }


    @Override
    public PointRecordMode getRecordMode() {

        return PointRecordMode.POINT_RECORD_MODE_LANDFORM_AUX;
    }
}
