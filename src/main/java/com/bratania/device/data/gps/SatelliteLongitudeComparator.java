/*
 * Sorts SatelliteTracker.SatelliteEntry objects in ascending order of AngleUtils.angularDistance
 * between the current longitude and each entry's satlon. Entries closest in longitude therefore
 * come first.
 */
package com.bratania.device.data.gps;

import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.GpsCoordinates;

import java.util.Comparator;

/**
 * Orders satellites by the angular distance of their longitude from the current position's longitude.
 */
public final class SatelliteLongitudeComparator implements Comparator {

    final SatelliteTracker tracker;

    final GpsCoordinates currGPSCoords;

    public SatelliteLongitudeComparator(SatelliteTracker satelliteTracker, GpsCoordinates gpsCoordinates) {
        this.tracker = satelliteTracker;
        this.currGPSCoords = gpsCoordinates;
    }

    @Override
    public final int compare(Object first, Object second) {
        // This is a raw Comparator, so any other element type throws ClassCastException here.
        SatelliteTracker.SatelliteEntry satelliteEntry = (SatelliteTracker.SatelliteEntry) first;
        SatelliteTracker.SatelliteEntry satelliteEntry2 = (SatelliteTracker.SatelliteEntry) second;
        // lon is converted from radians with toDegrees, so satlon is compared as degrees.
        double degrees = Math.toDegrees(this.currGPSCoords.lon);
        return Double.compare(AngleUtils.angularDistance(degrees, satelliteEntry.satlon), AngleUtils.angularDistance(degrees, satelliteEntry2.satlon));
    }
}
