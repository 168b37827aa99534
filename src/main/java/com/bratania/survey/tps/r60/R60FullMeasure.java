package com.bratania.survey.tps.r60;

import com.bratania.survey.tps.TSFullMeasure;

/**
 * Full measurement on the R60 family (see TSFullMeasure).
 */
public class R60FullMeasure extends TSFullMeasure {

    private R60FullMeasure() {
    }
}
