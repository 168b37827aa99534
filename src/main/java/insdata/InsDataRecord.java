package insdata;

/**
 * A tilt-sensor (INS) calibration report as the M68G receiver sends it.
 */
public class InsDataRecord extends InsStepData {
}
