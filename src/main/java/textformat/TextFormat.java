package textformat;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Formatting of export values. */
public final class TextFormat {

    private TextFormat() {
    }

    /** String.format; a bad pattern gives the pattern itself. */
    public static String format(Locale locale, String pattern, Object... args) {
        try {
            return String.format(locale, pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /** A duration in seconds as "h:mm:ss" (hours not limited to 24). */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
