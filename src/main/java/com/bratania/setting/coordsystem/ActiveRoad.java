package com.bratania.setting.coordsystem;

import android.content.Context;

/**
 * Names of the extended projection types (those the coordinate system editor adds to the
 * standard ones).
 */
public final class ActiveRoad {

    private ActiveRoad() {
    }

    /** The name of projectType as shown in lists. */
    public static String getProjectionName(Context context, Enum<?> projectType) {
        return projectType != null ? projectType.name() : "";
    }
}
