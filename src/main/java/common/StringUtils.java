package common;

/**
 * String helpers of the text parsers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * text without head characters at its start and tail characters at its end; "" when they
     * overlap, null for null.
     */
    public static String trimEnds(String text, int head, int tail) {
        if (text == null)
            return null;
        int start = Math.max(0, head);
        int end = text.length() - Math.max(0, tail);
        if (end <= start)
            return "";
        return text.substring(start, end);
    }
}
