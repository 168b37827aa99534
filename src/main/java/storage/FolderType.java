package storage;

/**
 * The program folders whose location can be looked up (see FolderManager).
 */
public enum FolderType {
    Invalid(paths.FolderType.Invalid),
    Folder_Projects(paths.FolderType.Folder_Projects),
    Folder_Export(paths.FolderType.Folder_Export),
    Folder_Import(paths.FolderType.Folder_Import);

    final paths.FolderType mPathsType;

    FolderType(paths.FolderType type) {
        mPathsType = type;
    }
}
