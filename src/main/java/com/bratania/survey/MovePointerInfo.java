package com.bratania.survey;

/**
 * What a map view reports about its movement pointer: whether to draw it, where (map
 * coordinates) and its direction (radians from north).
 */
public class MovePointerInfo {
    public boolean bMovementPointer = false;
    public double dEast = Double.NaN;
    public double dNorth = Double.NaN;
    public double dAzimuthRad = Double.NaN;

    public void reset() {
        bMovementPointer = false;
        dEast = Double.NaN;
        dNorth = Double.NaN;
        dAzimuthRad = Double.NaN;
    }
}
