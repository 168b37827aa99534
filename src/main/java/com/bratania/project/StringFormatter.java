package com.bratania.project;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * String.format helpers. Without a locale the default locale formats; a bad pattern gives the
 * pattern itself instead of an exception.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String pattern, Object... args) {
        return format(Locale.getDefault(), pattern, args);
    }

    public static String format(Locale locale, String pattern, Object... args) {
        if (pattern == null) return "";
        try {
            return String.format(locale, pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    public static String formatLocale(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    public static String formatWithLocale(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    /** MessageFormat pattern with {0}, {1}, ... placeholders. */
    public static String formatPattern(String pattern, Object[] args) {
        if (pattern == null) return "";
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    /** A message template with one %s for the name of the field it is about. */
    public static String formatFieldMessage(String template, String fieldName) {
        return format(template, fieldName);
    }
}
