package com.bratania.base;

import androidx.appcompat.app.ProgramHelpers;

import java.util.Locale;

/**
 * Plain number formatting and parsing ('.' as separator).
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * value with dec decimals; NaN gives ""; with bGrouping the thousands are grouped.
     */
    public static String formatDouble(double value, int dec, boolean bGrouping) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return "";
        return String.format(Locale.ENGLISH, bGrouping ? "%,." + Math.max(0, dec) + "f" : "%." + Math.max(0, dec) + "f", value);
    }

    public static String formatWithOptions(double value, int dec, boolean bGrouping) {
        return formatDouble(value, dec, bGrouping);
    }

    /**
     * The number in text, or def.
     */
    public static double formatWithSuffix(double def, String text) {
        return ProgramHelpers.parseDouble(def, text);
    }

    /**
     * NaN and infinite values become 0.
     */
    public static double normalize(double value) {
        return (Double.isNaN(value) || Double.isInfinite(value)) ? 0.0 : value;
    }
}
