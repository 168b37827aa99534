package appcore;

/**
 * The settings the platform bridge hands to library code: where the program keeps its files
 * (see settings.AppSettings).
 */
public class AppSettings {

	private static final AppSettings sInstance = new AppSettings();

	protected AppSettings() {
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	/** The folder's path, ending in a separator. */
	public String getFolder(settings.StorageFolderKeys key) {
		return settings.AppSettings.getInstance().getFolder(key);
	}
}
