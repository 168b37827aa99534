package android.support.v4.media;

/**
 * String joining of the project screens (shrunk name kept from the build).
 */
public final class c_2 {

    private c_2() {
    }

    /** a followed by b (null parts taken as ""). */
    public static String n(String a, String b) {
        return util.StringUtils.concat(a, b);
    }
}
