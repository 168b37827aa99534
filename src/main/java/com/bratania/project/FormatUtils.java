package com.bratania.project;

/** Short formatting helpers (format.StringFormat). */
public final class FormatUtils extends format.StringFormat {

    private FormatUtils() {
    }

    /** The value with the given number of decimals, in the English locale ("1.50"). */
    public static String formatDecimals(double value, int decimals) {
        return formatFixed(value, decimals);
    }
}
