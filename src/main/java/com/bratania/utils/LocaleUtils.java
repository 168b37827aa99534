/*
 * Picks the context's primary resource locale, falling back to the default locale without a
 * context.
 */
package com.bratania.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The locale the app's resources are shown in.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static Locale getLocale(Context context) {
        if (context == null)
            return Locale.getDefault();
        // From API 24 the configuration holds a locale list whose first entry is the primary one.
        if (Build.VERSION.SDK_INT >= 24)
            return context.getResources().getConfiguration().getLocales().get(0);
        return context.getResources().getConfiguration().locale;
    }
}
