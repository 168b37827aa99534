package com.bratania.cubedata.gis.datastruct;

/**
 * What a GIS attribute holds and where its value is filled in from (the measured point, the
 * GNSS receiver, a photo, a utility locator). The ordinals are stored; GISDataFeature.isTextual
 * relies on them (2 and 7-11 are the text ones: time and the photo file names).
 */
public enum FieldInterpretation {
    Generic, Date, Time, Latitude, Longitude, GPSAltitude, LocalHeight,
    Photo1, Photo2, Photo3, Photo4, Photo5,
    East, North, GPSHDOP, GPSVDOP, GPSPDOP, GPSGDOP, GPSTDOP,
    UtilityLocatorMode, UtilityLocatorFrequency, UtilityLocatorMarkerType, UtilityLocatorMarkerDepth,
    UtilityLocatorMarkerSignalStrength, UtilityLocatorMarkerGain, UtilityLocatorDepthEstimation;

    public int asInt() {
        return ordinal();
    }

    /** The interpretation of a stored code; an unknown code gives Generic. */
    public static FieldInterpretation fromInt(int value) {
        FieldInterpretation[] all = values();
        return value >= 0 && value < all.length ? all[value] : Generic;
    }
}
