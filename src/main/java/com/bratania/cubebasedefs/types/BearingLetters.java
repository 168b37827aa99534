package com.bratania.cubebasedefs.types;

/**
 * The letters of the four cardinal directions in the user's language, used to write bearings
 * (e.g. N 45°30' E).
 */
public final class BearingLetters {
    private static String sNorth = "N";
    private static String sSouth = "S";
    private static String sEast = "E";
    private static String sWest = "W";

    private BearingLetters() {
    }

    /**
     * Empty or null letters leave the current ones.
     */
    public static synchronized void setLetters(String north, String south, String east, String west) {
        if (north != null && !north.isEmpty()) sNorth = north;
        if (south != null && !south.isEmpty()) sSouth = south;
        if (east != null && !east.isEmpty()) sEast = east;
        if (west != null && !west.isEmpty()) sWest = west;
    }

    public static synchronized String getNorth() {
        return sNorth;
    }

    public static synchronized String getSouth() {
        return sSouth;
    }

    public static synchronized String getEast() {
        return sEast;
    }

    public static synchronized String getWest() {
        return sWest;
    }
}
