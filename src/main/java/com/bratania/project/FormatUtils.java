package com.bratania.project;

import java.util.Locale;

/** Short formatting helpers (format.StringFormat): d formats with the default locale, e with a given one. */
public final class FormatUtils extends format.StringFormat {

    private FormatUtils() {
    }

    public static String d(String pattern, Object... args) {
        return format(pattern, args);
    }

    public static String e(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    /** The value with the given number of decimals, in the English locale ("1.50"). */
    public static String formatDecimals(double value, int decimals) {
        return formatFixed(value, decimals);
    }
}
