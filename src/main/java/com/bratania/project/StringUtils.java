package com.bratania.project;

import java.util.Locale;

/** Text helpers for messages. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String format(Locale locale, String pattern, Object... args) {
        return StringFormatter.format(locale, pattern, args);
    }

    /** Puts the parameter into the first %s (or %1$s) of the text. */
    public static String formatWithParameter(String text, String parameter) {
        return StringFormatter.format(text, parameter);
    }
}
