package appcore;

/**
 * The program's storage folders under the platform bridge's name: the keys of
 * appsettings.StorageFolderKeys.
 */
public final class StorageFolderKeys {
	public static final appsettings.StorageFolderKeys Folder_Projects = appsettings.StorageFolderKeys.Folder_Projects;

	private StorageFolderKeys() {
	}
}
