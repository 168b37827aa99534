package storage;

/**
 * The paths of files in the program's folders, under the name some callers use (see PathManager).
 */
public final class StoragePaths {

    private static final StoragePaths sInstance = new StoragePaths();

    private StoragePaths() {
    }

    public static StoragePaths getInstance() {
        return sInstance;
    }

    /** The path of fileName in the folder of type. */
    public String getFilePath(FolderType type, String fileName) {
        return PathManager.getInstance().getPath(type, fileName);
    }
}
