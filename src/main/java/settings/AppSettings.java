package settings;

/**
 * Where the program keeps its files (see appsettings.AppSettings), with the geoid screens'
 * AppFolder names.
 */
public final class AppSettings extends appsettings.AppSettings {

	private static final AppSettings sInstance = new AppSettings();

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	/** The path of subFolder inside the folder, ending in a separator. */
	public String getFolder(AppFolder folder, String subFolder) {
		return getFolderPath(folder.getKey(), subFolder);
	}
}
