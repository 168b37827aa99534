package com.bratania.survey.tps.r120;

import com.bratania.survey.tps.TSFullMeasure;

/**
 * Full measurement on the R120 family (see TSFullMeasure).
 */
public class R120FullMeasure extends TSFullMeasure {

    private R120FullMeasure() {
    }
}
