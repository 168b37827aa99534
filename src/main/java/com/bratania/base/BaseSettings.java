package com.bratania.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings shared by the screens, stored in the app's base settings file.
 */
public final class BaseSettings {
    static final String PREFS_NAME = "base_settings";

    /**
     * Icons are brightened to the theme at runtime.
     */
    public static boolean USE_ICONS_BRIGHTNESS = false;

    private BaseSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The user counts as premium only with a licensed pro or full edition.
     */
    public static boolean getUserIsPremium(Context context) {
        return AppConfig.isPremium();
    }

    /**
     * Option keys are stored as "option_" plus the key; off unless set.
     */
    public static boolean isOptionEnabled(Context context, Object option) {
        SharedPreferences p = prefs(context);
        return p != null && option != null && p.getBoolean("option_" + option, false);
    }
}
