package com.bratania.survey.tps.r25;

import com.bratania.survey.tps.TSFullMeasure;

/**
 * Full measurement on the R25 family (see TSFullMeasure).
 */
public class R25FullMeasure extends TSFullMeasure {

    private R25FullMeasure() {
    }
}
