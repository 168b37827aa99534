package com.bratania.project;

/** Text helpers for messages; format as in format.StringFormat. */
public final class StringUtils extends format.StringFormat {

    private StringUtils() {
    }

    /** Puts the parameter into the first %s (or %1$s) of the text. */
    public static String formatWithParameter(String text, String parameter) {
        return format(text, parameter);
    }
}
