package textutils;

/**
 * String joining that continues in a StringBuilder.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** A builder holding a followed by b (null parts taken as ""). */
    public static StringBuilder concat(String a, String b) {
        StringBuilder sb = new StringBuilder(a == null ? "" : a);
        if (b != null)
            sb.append(b);
        return sb;
    }
}
