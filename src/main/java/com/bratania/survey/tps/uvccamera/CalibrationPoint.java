package com.bratania.survey.tps.uvccamera;

/**
 * The calibrated point of one face of the total station: the picture pixel (x, y) where the true
 * aiming point of the telescope appears. isSet is false until it has been picked.
 */
public final class CalibrationPoint {
    public boolean isSet = false;
    public int pictXOfTrueImgPt = 0;
    public int pictYOfTrueImgPt = 0;
}
