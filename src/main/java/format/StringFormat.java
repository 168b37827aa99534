package format;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * String.format that never throws: a pattern the arguments don't fit comes back as the pattern
 * itself, and a null pattern as "". Without a locale the default one is used.
 */
public class StringFormat {

    protected StringFormat() {
    }

    public static String format(Locale locale, String pattern, Object... args) {
        if (pattern == null)
            return "";
        try {
            return String.format(locale != null ? locale : Locale.getDefault(), pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    public static String format(String pattern, Object... args) {
        return format(Locale.getDefault(), pattern, args);
    }

    public static String formatLocale(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    public static String formatWithLocale(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    public static String formatLocalized(Locale locale, String pattern, Object... args) {
        return format(locale, pattern, args);
    }

    public static String formatString(String pattern, Object... args) {
        return format(Locale.ENGLISH, pattern, args);
    }

    /**
     * The pattern with its one argument.
     */
    public static String formatSingle(String pattern, Object arg) {
        return format(pattern, arg);
    }

    /**
     * value with exactly digits decimals, '.' as separator.
     */
    public static String formatFixed(double value, int digits) {
        return String.format(Locale.ENGLISH, "%." + Math.max(0, digits) + "f", value);
    }

    public static String formatDecimals(Locale locale, double value, int digits) {
        return String.format(locale != null ? locale : Locale.ENGLISH, "%." + Math.max(0, digits) + "f", value);
    }
}
