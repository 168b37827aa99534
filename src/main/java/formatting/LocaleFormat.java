package formatting;

/**
 * The app's safe String.format helpers (format.StringFormat) under the name the SQL builders use.
 */
public final class LocaleFormat extends format.StringFormat {
    private LocaleFormat() {
    }
}
