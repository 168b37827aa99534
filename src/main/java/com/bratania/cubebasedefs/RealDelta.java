package com.bratania.cubebasedefs;

/**
 * A difference of latitude and longitude, in degrees.
 */
public class RealDelta {
    public double lat;
    public double lon;

    public void clear() {
        lat = 0;
        lon = 0;
    }
}
