package settings;

import android.content.Context;

import com.bratania.cube.CubeApplication;

import java.io.File;

/**
 * Where the program keeps its files: every storage folder lies below the app folder of
 * CubeApplication. Folder paths end in a separator, so file names can be appended directly.
 */
public final class AppSettings {

	private static final AppSettings sInstance = new AppSettings();

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	private static String appFolder() {
		Context context = CubeApplication.getAppContext();
		if (context == null)
			throw new IllegalStateException("the application is not created yet");
		return CubeApplication.appFolderOf(context);
	}

	/** The folder's path, ending in a separator. */
	public String getFolder(StorageFolderKeys key) {
		return appFolder() + key.getRelativePath().replace('/', File.separatorChar);
	}

	/** The path of subFolder inside the folder, ending in a separator. */
	public String getFolder(AppFolder folder, String subFolder) {
		String path = getFolder(folder.getKey());
		if (subFolder == null || subFolder.isEmpty())
			return path;
		path += subFolder;
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/** The path of fileName inside the folder. */
	public String getFilePath(StorageFolderKeys key, String fileName) {
		return getFolder(key) + fileName;
	}
}
