package com.bratania.project;

import java.util.Locale;

/** Short formatting helpers: d formats with the default locale, e with a given one. */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String d(String pattern, Object... args) {
        return StringFormatter.format(pattern, args);
    }

    public static String e(Locale locale, String pattern, Object... args) {
        return StringFormatter.format(locale, pattern, args);
    }

    public static String format(String pattern, Object... args) {
        return StringFormatter.format(pattern, args);
    }

    /** The value with the given number of decimals, in the English locale ("1.50"). */
    public static String formatDecimals(double value, int decimals) {
        return String.format(Locale.ENGLISH, "%." + Math.max(0, decimals) + "f", value);
    }
}
