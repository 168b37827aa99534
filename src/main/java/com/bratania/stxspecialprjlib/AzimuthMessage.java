package com.bratania.stxspecialprjlib;

/**
 * Event with the machine's azimuth (degrees) as the machine's ECU reports it.
 */
public class AzimuthMessage {
    public final double azimuthDeg;

    public AzimuthMessage(double azimuthDeg) {
        this.azimuthDeg = azimuthDeg;
    }
}
