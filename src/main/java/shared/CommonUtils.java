package shared;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helpers of the argument checks and buffers in app.util.GeoUtils.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Fills each "%s" of template with the next value (String.valueOf); values left over are
     * appended in brackets, so a bad template still gives a readable message.
     */
    public static String format(String template, Object... values) {
        String text = String.valueOf(template);
        if (values == null)
            values = new Object[0];
        StringBuilder sb = new StringBuilder(text.length() + 16 * values.length);
        int start = 0;
        int i = 0;
        while (i < values.length) {
            int at = text.indexOf("%s", start);
            if (at < 0)
                break;
            sb.append(text, start, at).append(values[i++]);
            start = at + 2;
        }
        sb.append(text, start, text.length());
        if (i < values.length) {
            sb.append(" [").append(values[i++]);
            while (i < values.length)
                sb.append(", ").append(values[i++]);
            sb.append(']');
        }
        return sb.toString();
    }

    /** A direct buffer of capacity bytes in the platform's byte order, as OpenGL wants it. */
    public static ByteBuffer allocateDirect(int capacity) {
        return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }

    /** Attaches suppressed to cause (the close error of a failed block); a self-reference is skipped. */
    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        if (cause != null && suppressed != null && cause != suppressed)
            cause.addSuppressed(suppressed);
    }
}
