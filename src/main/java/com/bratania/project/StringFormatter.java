package com.bratania.project;

import java.text.MessageFormat;

/**
 * The app's safe String.format helpers (format.StringFormat: a bad pattern gives the pattern
 * itself instead of an exception), with a MessageFormat form.
 */
public final class StringFormatter extends format.StringFormat {

    private StringFormatter() {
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
