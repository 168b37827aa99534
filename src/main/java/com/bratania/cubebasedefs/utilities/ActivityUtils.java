package com.bratania.cubebasedefs.utilities;

import android.app.Activity;

/**
 * Activity state checks.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True when the activity is null, finishing or already destroyed. */
    public static boolean isFinishing(Activity activity) {
        return ActivityStateUtils.isFinishingOrDestroyed(activity);
    }

    /** True when the activity can still show dialogs and change its views. */
    public static boolean isAlive(Activity activity) {
        return !isFinishing(activity);
    }
}
