package logging;

/**
 * A debug log of a device link: text and raw bytes, written in order.
 */
public interface Logger {
    void logText(String text);

    void logBytes(int count, byte[] bytes);

    /** Writes text (the same as logText). */
    default void log(String text) {
        logText(text);
    }
}
