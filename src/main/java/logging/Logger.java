package logging;

/**
 * A debug log of a device link: text and raw bytes, written in order.
 */
public interface Logger {
    void logText(String text);

    void logBytes(int count, byte[] bytes);
}
