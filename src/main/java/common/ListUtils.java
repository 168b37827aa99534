package common;

/**
 * Joins of path parts.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * folder and name joined with exactly one '/' between them ("a/" + "/b" gives "a/b"); an
     * empty folder gives name, an empty name gives folder.
     */
    public static String concat(String folder, String name) {
        if (folder == null || folder.isEmpty())
            return name == null ? "" : name;
        if (name == null || name.isEmpty())
            return folder;
        boolean endSlash = folder.endsWith("/") || folder.endsWith("\\");
        boolean startSlash = name.startsWith("/") || name.startsWith("\\");
        if (endSlash && startSlash)
            return folder + name.substring(1);
        if (endSlash || startSlash)
            return folder + name;
        return folder + "/" + name;
    }

    /** True when path names an existing file. */
    public static boolean fileExists(String path) {
        return path != null && new java.io.File(path).isFile();
    }
}
