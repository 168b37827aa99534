package settings;

/**
 * Storage folders named the way the geoid screens name them (see StorageFolderKeys).
 */
public enum AppFolder {
	Folder_AppData(StorageFolderKeys.Folder_AppData);

	private final StorageFolderKeys mKey;

	AppFolder(StorageFolderKeys key) {
		mKey = key;
	}

	public StorageFolderKeys getKey() {
		return mKey;
	}
}
