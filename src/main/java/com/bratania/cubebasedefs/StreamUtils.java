package com.bratania.cubebasedefs;

import java.io.Closeable;

/**
 * Stream helpers under the name some callers use (see IoUtils).
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes c, ignoring null and errors. */
    public static void closeQuietly(Closeable c) {
        IoUtils.closeQuietly(c);
    }
}
