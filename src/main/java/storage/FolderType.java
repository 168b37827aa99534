package storage;

/**
 * The program folders whose location can be looked up (see FolderManager).
 */
public enum FolderType {
    Invalid(paths.FolderType.Invalid),
    Folder_Projects(paths.FolderType.Folder_Projects),
    Folder_Export(paths.FolderType.Folder_Export),
    Folder_Import(paths.FolderType.Folder_Import),
    Folder_Config(appsettings.StorageFolderKeys.Folder_Config);

    final paths.FolderType mPathsType;
    /** The storage folder below the app folder, for the folders the user cannot move; else null. */
    final appsettings.StorageFolderKeys mStorageKey;

    FolderType(paths.FolderType type) {
        mPathsType = type;
        mStorageKey = null;
    }

    FolderType(appsettings.StorageFolderKeys key) {
        mPathsType = paths.FolderType.Invalid;
        mStorageKey = key;
    }
}
