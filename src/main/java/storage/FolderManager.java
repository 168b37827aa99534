package storage;

/**
 * Where the program folders are (the locations kept by paths.SystemPathsManager).
 */
public final class FolderManager {

    private static final FolderManager sInstance = new FolderManager();

    private FolderManager() {
    }

    public static FolderManager getInstance() {
        return sInstance;
    }

    /** The folder's path; "" for Invalid. */
    public String getFolderPath(FolderType type) {
        if (type == null)
            return "";
        if (type.mStorageKey != null)
            return AppSettings.getInstance().getFolderPath(type.mStorageKey);
        return paths.SystemPathsManager.getInstance().getFolderPath(type.mPathsType);
    }
}
