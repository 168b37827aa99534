package util;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small list and text helpers of the screens.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Adds entry to the list and returns a new, empty entry of the same kind for the next row.
     */
    public static com.bratania.cube.CommandEntry addAndCreateNext(List<com.bratania.cube.CommandEntry> items, com.bratania.cube.CommandEntry entry) {
        return helpers.ListUtils.addAndCreateNext(items, entry);
    }

    /**
     * Adds map to the list and returns a new, empty map for the next row.
     */
    public static <M extends Map<String, String>> HashMap<String, String> addCopy(List<? super M> list, M map) {
        list.add(map);
        return new HashMap<String, String>();
    }

    public static boolean fileExists(String path) {
        return fileio.FileUtils.fileExists(path);
    }

    /**
     * a followed directly by b (a path and its suffix or separator).
     */
    public static String joinPath(String a, String b) {
        return StringUtils.concat(a, b);
    }

    public static String concat(String a, String b) {
        return joinPath(a, b);
    }

    /**
     * Appends the formatted text to builder and returns the whole text.
     */
    public static String formatLocalized(Locale locale, String pattern, Object[] args, StringBuilder builder) {
        builder.append(String.format(locale, pattern, args));
        return builder.toString();
    }
}
