package com.bratania.stxspecialprjlib.cubesp;

/**
 * Inclinometer reading decoded from the machine's CAN packet, already turned to the mounting:
 * pitch, roll and total tilt (degrees), machine type (0 single head, 1 L-R mast, 2 front mast)
 * and machine status code.
 */
public class InclinometerResult {
    public boolean isValid = false;
    public double pitchDeg = Double.NaN;
    public double rollDeg = Double.NaN;
    public double tiltDeg = Double.NaN;
    public int machineType = -1;
    public int machineStatus = 0;
    public long time = -1L;

    public static InclinometerResult invalid() {
        return new InclinometerResult();
    }
}
