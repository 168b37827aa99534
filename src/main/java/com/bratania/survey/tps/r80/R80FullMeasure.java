package com.bratania.survey.tps.r80;

import com.bratania.survey.tps.TSFullMeasure;

/**
 * Full measurement on the R80 family (see TSFullMeasure).
 */
public class R80FullMeasure extends TSFullMeasure {

    private R80FullMeasure() {
    }
}
