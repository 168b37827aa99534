package com.bratania.survey.tps.uvccamera;

/**
 * The camera calibration: one calibrated point for face 1 and one for face 2.
 */
public final class CalibrationHolder {
    private final CalibrationPoint mPointF1 = new CalibrationPoint();
    private final CalibrationPoint mPointF2 = new CalibrationPoint();

    public CalibrationPoint getPointForF1() {
        return mPointF1;
    }

    public CalibrationPoint getPointForF2() {
        return mPointF2;
    }
}
