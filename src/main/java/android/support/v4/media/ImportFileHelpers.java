package android.support.v4.media;

import java.io.File;

/**
 * File name helpers of the import screens.
 */
public final class ImportFileHelpers {

    private ImportFileHelpers() {
    }

    /** A builder holding the name the user typed, without surrounding blanks. */
    public static StringBuilder trimmedNameBuilder(String name) {
        return new StringBuilder(name == null ? "" : name.trim());
    }

    /** True when path names an existing, readable file. */
    public static boolean isReadableFile(String path) {
        if (path == null || path.isEmpty())
            return false;
        File f = new File(path);
        return f.isFile() && f.canRead();
    }
}
