package textutils;

/**
 * String joining that continues in a StringBuilder.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** A builder holding a followed by b (null parts taken as ""). */
    public static StringBuilder concat(String a, String b) {
        return util.StringUtils.createBuilderFrom(a, b);
    }
}
