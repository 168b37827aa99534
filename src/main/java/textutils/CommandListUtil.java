package textutils;

/**
 * Text building helpers of the confirmation prompts (see util.CommandListUtil).
 */
public final class CommandListUtil {

    private CommandListUtil() {
    }

    /** Appends pattern formatted with args (English number format) to builder; returns the whole text. */
    public static String appendFormatted(String pattern, Object[] args, StringBuilder builder) {
        return util.CommandListUtil.formatWithBuilder(pattern, args, builder);
    }
}
