package settings;

/**
 * The storage folders as the operator list names them: the keys of appsettings.StorageFolderKeys.
 */
public final class FolderType {
	public static final appsettings.StorageFolderKeys Folder_Config = appsettings.StorageFolderKeys.Folder_Config;

	private FolderType() {
	}
}
