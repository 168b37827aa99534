package settings;

/**
 * Storage folders named the way the geoid screens name them (see StorageFolderKeys).
 */
public enum AppFolder {
	Folder_AppData(StorageFolderKeys.Folder_AppData);

	private final appsettings.StorageFolderKeys mKey;

	AppFolder(appsettings.StorageFolderKeys key) {
		mKey = key;
	}

	public appsettings.StorageFolderKeys getKey() {
		return mKey;
	}
}
