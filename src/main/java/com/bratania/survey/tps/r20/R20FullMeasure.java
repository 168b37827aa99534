package com.bratania.survey.tps.r20;

import com.bratania.survey.tps.TSFullMeasure;

/**
 * Full measurement on the R20 family (see TSFullMeasure).
 */
public class R20FullMeasure extends TSFullMeasure {

    private R20FullMeasure() {
    }
}
