package textformat;

import java.util.Locale;

/**
 * Formatting of export values: the app's safe String.format helpers (format.StringFormat) under
 * the name the exporters use, and durations.
 */
public final class TextFormat extends format.StringFormat {

    private TextFormat() {
    }

    /** A duration in seconds as "h:mm:ss" (hours not limited to 24). */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
