package paths;

/**
 * The program folders whose location the user can change.
 */
public enum FolderType {
    Invalid,
    Folder_Projects,
    Folder_Export,
    Folder_Import
}
