package strings;

import java.util.IllegalFormatException;
import java.util.Locale;

/** String.format with the default locale; a bad pattern gives the pattern itself. */
public final class StringFormat {

    private StringFormat() {
    }

    public static String format(Locale locale, String pattern, Object... args) {
        if (pattern == null) return "";
        try {
            return String.format(locale, pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    public static String format(String pattern, Object... args) {
        if (pattern == null) return "";
        try {
            return String.format(Locale.getDefault(), pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
