package insdata;

/**
 * One step report of the tilt-sensor (INS) calibration: the step, the heading reached and the
 * one to reach, and the tilt angle, in degrees.
 */
public class InsStepData {
    public int stepId = 0;
    public float curHeadingDeg = Float.NaN;
    public float targetHeadingDeg = Float.NaN;
    public float curInsAngleDeg = Float.NaN;
}
