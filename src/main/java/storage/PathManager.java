package storage;

import java.io.File;

/**
 * Paths of files in the program folders (see FolderManager).
 */
public final class PathManager {

    private static final PathManager sInstance = new PathManager();

    private PathManager() {
    }

    public static PathManager getInstance() {
        return sInstance;
    }

    /** The path of the file fileName in the folder. */
    public String getPath(FolderType type, String fileName) {
        String folder = FolderManager.getInstance().getFolderPath(type);
        if (!folder.isEmpty() && !folder.endsWith(File.separator))
            folder += File.separator;
        return folder + fileName;
    }
}
