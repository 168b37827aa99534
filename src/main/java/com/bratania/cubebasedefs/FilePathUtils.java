package com.bratania.cubebasedefs;

/**
 * The file and path helpers (CubeFileUtils) under the name this class's users know.
 */
public final class FilePathUtils extends CubeFileUtils {
    private FilePathUtils() {
    }
}
