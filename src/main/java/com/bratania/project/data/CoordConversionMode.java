package com.bratania.project.data;

/**
 * How grid coordinates are obtained: through the project's local coordinate system, through the
 * parameters that the base station sends in RTCM messages (1021-1027), or through a network
 * transformation (not supported). The codes are stored with points and projects.
 */
public enum CoordConversionMode {
    LocalCoordinateConversion(0),
    RTCMCoordinateConversion(1),
    unsupported_NetworkCoorinateConversion(2);

    private final int value;

    CoordConversionMode(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /** The type of a stored code; an unknown code gives LocalCoordinateConversion. */
    public static CoordConversionMode fromValue(int value) {
        for (CoordConversionMode t : values()) {
            if (t.value == value) return t;
        }
        return LocalCoordinateConversion;
    }
}
