package com.bratania.project;

import java.util.Locale;

/** String.format helpers; see {@link StringFormatter}. */
public final class StringFormat {

    private StringFormat() {
    }

    public static String format(String pattern, Object... args) {
        return StringFormatter.format(pattern, args);
    }

    public static String format(Locale locale, String pattern, Object... args) {
        return StringFormatter.format(locale, pattern, args);
    }

    public static String formatLocalized(Locale locale, String pattern, Object... args) {
        return StringFormatter.format(locale, pattern, args);
    }
}
