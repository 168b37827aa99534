package com.bratania.base;

/**
 * User interface options of the program.
 */
public final class AppOptions {

    private AppOptions() {
    }

    /** True when points are picked in the new point list screen rather than the old library. */
    public static boolean isNewPointLibraryUi() {
        return AppContext.useNewPointList();
    }
}
