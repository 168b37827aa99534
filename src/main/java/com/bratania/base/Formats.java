package com.bratania.base;

/**
 * Coordinates and lengths as text in the user's units (see UnitConverter).
 */
public final class Formats {
    private Formats() {
    }

    public static String formatCoordinate(double meters, int dec, boolean showSuffix) {
        return UnitConverter.formatValue(meters, dec, showSuffix);
    }

    public static String formatLength(double meters) {
        return UnitConverter.formatDistance(meters);
    }
}
