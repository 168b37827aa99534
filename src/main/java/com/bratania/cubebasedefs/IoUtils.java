package com.bratania.cubebasedefs;

import java.io.Closeable;
import java.io.File;

/**
 * Small file and stream helpers that never throw.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes c, ignoring null and errors. */
    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty())
            return false;
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    public static boolean deleteFile(File f) {
        return f != null && (!f.exists() || f.delete());
    }
}
