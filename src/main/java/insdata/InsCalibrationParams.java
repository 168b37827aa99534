package insdata;

/**
 * The calibration report as the INSCAL handler hands it to the parser's listener (and so to the
 * calibration screens in a GpsPositionEvent).
 */
public class InsCalibrationParams extends InsCalibration {
}
