// Stand-in for the NTX sensors SDK class (receiver tilt / inclination check data); holds the values the receiver reports.
package com.ntx.ntxsensors.gps.nmeaparser.geo.at;

/**
 * Result of the receiver's inclination check: pitch and roll (degrees) and the position
 * corrections (m) applied for the tilt.
 */
public class InclinationCheck {

    private double pitch, roll;
    private double correctionX, correctionY, correctionH;

    public InclinationCheck() {
    }

    public InclinationCheck(double pitch, double roll, double correctionX, double correctionY, double correctionH) {
        this.pitch = pitch;
        this.roll = roll;
        this.correctionX = correctionX;
        this.correctionY = correctionY;
        this.correctionH = correctionH;
    }

    public double getPitch() { return pitch; }
    public double getRoll() { return roll; }
    public double getCorrectionX() { return correctionX; }
    public double getCorrectionY() { return correctionY; }
    public double getCorrectionH() { return correctionH; }
}
