package com.bratania.cubebasedefs;

/**
 * File name helpers.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * name with its extension replaced by ext (given with or without the dot; empty removes the
     * extension). Only the last path element's extension counts: "/a.b/c" gets ext appended.
     */
    public static String changeFileExt(String name, String ext) {
        if (name == null)
            return null;
        if (ext == null)
            ext = "";
        if (!ext.isEmpty() && !ext.startsWith("."))
            ext = "." + ext;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        String base = (dot > slash) ? name.substring(0, dot) : name;
        return base + ext;
    }
}
