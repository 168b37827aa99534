package b6;

import android.os.Environment;

import java.io.File;

/**
 * Finds the storage places of StorageFolder.
 */
public final class StorageLocator {

	private static final StorageLocator sInstance = new StorageLocator();

	private StorageLocator() {
	}

	public static StorageLocator getInstance() {
		return sInstance;
	}

	/** The folder's path, ending in a separator. */
	@SuppressWarnings("deprecation")
	public String getPath(StorageFolder folder) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
