package strings;

import java.util.Locale;

/** Builders of the XML exports' lines, and the horizontal error of two component errors. */
public final class CommandListUtil {

    private CommandListUtil() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** The builder's text followed by the formatted arguments. */
    public static String appendFormat(Locale locale, String format, Object[] args, StringBuilder sb) {
        return sb.append(String.format(locale, format, args)).toString();
    }

    /** The builder's text followed by a, b and c. */
    public static String join(StringBuilder sb, String a, String b, long c) {
        return sb.append(a).append(b).append(c).toString();
    }

    /** sqrt(a * b + c): with a = b = the east error and c = the north error squared, the horizontal error. */
    public static double combineError(double a, double b, double c) {
        return Math.sqrt(a * b + c);
    }
}
