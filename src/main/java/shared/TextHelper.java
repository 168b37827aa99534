package shared;

/** Small text helpers. */
public final class TextHelper {

    private TextHelper() {
    }

    /** The two texts separated by one space; an empty or null part is left out. */
    public static String combine(String first, String second) {
        String a = first == null ? "" : first.trim();
        String b = second == null ? "" : second.trim();
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        return a + " " + b;
    }
}
