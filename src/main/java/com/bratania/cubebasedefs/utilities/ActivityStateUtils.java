package com.bratania.cubebasedefs.utilities;

import android.app.Activity;

/**
 * Whether an activity can still show UI.
 */
public final class ActivityStateUtils {
    private ActivityStateUtils() {
    }

    /**
     * True for null, a finishing and a destroyed activity.
     */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityFinished(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    /** True for null and a destroyed activity (a finishing one still counts as alive). */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isActivityClosing(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }
}
