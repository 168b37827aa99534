package b6;

import appsettings.AppSettings;
import appsettings.StorageFolderKeys;

/**
 * Finds the storage places of StorageFolder (see appsettings.AppSettings).
 */
public final class StorageLocator {

	private static final StorageLocator sInstance = new StorageLocator();

	private StorageLocator() {
	}

	public static StorageLocator getInstance() {
		return sInstance;
	}

	/** The folder's path, ending in a separator. */
	public String getPath(StorageFolder folder) {
		return AppSettings.getInstance().getFolderPath(StorageFolderKeys.Folder_MediaStorageRoot);
	}
}
