package com.bratania.custom.maps;

/**
 * The background map shown under the drawing.
 */
public enum MapMode {
    mmOff,
    mmStreet,
    mmSatellite,
    mmHybrid,
    mmTerrain
}
