package appcore;

/**
 * The settings the platform bridge hands to library code: where the program keeps its files
 * (see appsettings.AppSettings).
 */
public class AppSettings extends appsettings.AppSettings {

	private static final AppSettings sInstance = new AppSettings();

	protected AppSettings() {
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	/** The path of relativePath (a file or folder) inside the folder. */
	public String getPath(appsettings.StorageFolderKeys key, String relativePath) {
		return getFolderPath(key) + (relativePath == null ? "" : relativePath);
	}
}
