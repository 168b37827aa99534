package com.bratania.stxspecialprjlib.cubesp;

/**
 * Level-bar reading sent by the machine: cross and along slope angles (degrees), and the azimuth
 * when the ECU board reports it.
 */
public class LevelBarData {
    public boolean isValid = false;
    public double crossAngleDeg = Double.NaN;
    public double alongAngleDeg = Double.NaN;
    public boolean sourceIsECU = false;
    public double AzimuthDegAngle = Double.NaN;
    public long time = -1L;
}
