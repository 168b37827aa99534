package android.support.v4.media;

import java.io.File;

/**
 * File name helpers of the import screens (shrunk names kept from the build).
 */
public final class a_2 {

    private a_2() {
    }

    /** A builder holding the name the user typed, without surrounding blanks. */
    public static StringBuilder n(String name) {
        return new StringBuilder(name == null ? "" : name.trim());
    }

    /** True when path names an existing, readable file. */
    public static boolean s(String path) {
        if (path == null || path.isEmpty())
            return false;
        File f = new File(path);
        return f.isFile() && f.canRead();
    }

    /** folder (ending in a separator) + name + ext. */
    public static String b(String folder, String name, String ext) {
        return util.StringUtils.concatThree(folder, name, ext);
    }
}
