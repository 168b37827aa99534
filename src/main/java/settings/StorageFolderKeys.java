/*
 * Re-exports the eleven appsettings.StorageFolderKeys keys as static fields under this package's
 * name. Each field is the same key object, so it can be passed wherever an appsettings key is
 * expected, e.g. to getFolderPath through AppSettings.
 */
package settings;

/**
 * The program's storage folders below the app folder, under this package's name: the keys of
 * appsettings.StorageFolderKeys.
 */
public final class StorageFolderKeys {
	/**
	 * AppFolder.Folder_AppData takes its key from this field, so both name the same appsettings
	 * key.
	 */
	public static final appsettings.StorageFolderKeys Folder_AppData = appsettings.StorageFolderKeys.Folder_AppData;
	public static final appsettings.StorageFolderKeys Folder_Config = appsettings.StorageFolderKeys.Folder_Config;
	public static final appsettings.StorageFolderKeys Folder_Geoid = appsettings.StorageFolderKeys.Folder_Geoid;
	public static final appsettings.StorageFolderKeys Folder_Projects = appsettings.StorageFolderKeys.Folder_Projects;
	public static final appsettings.StorageFolderKeys Folder_RefSys = appsettings.StorageFolderKeys.Folder_RefSys;
	public static final appsettings.StorageFolderKeys Folder_RefSys_CSC = appsettings.StorageFolderKeys.Folder_RefSys_CSC;
	public static final appsettings.StorageFolderKeys Folder_RefSys_CSC_System = appsettings.StorageFolderKeys.Folder_RefSys_CSC_System;
	public static final appsettings.StorageFolderKeys Folder_RefSys_CSC_User = appsettings.StorageFolderKeys.Folder_RefSys_CSC_User;
	public static final appsettings.StorageFolderKeys Folder_RefSys_Geoids = appsettings.StorageFolderKeys.Folder_RefSys_Geoids;
	public static final appsettings.StorageFolderKeys Folder_RefSys_Geoids_System = appsettings.StorageFolderKeys.Folder_RefSys_Geoids_System;
	public static final appsettings.StorageFolderKeys Folder_RefSys_Geoids_User = appsettings.StorageFolderKeys.Folder_RefSys_Geoids_User;

	/**
	 * Never instantiated; only the constants are used.
	 */
	private StorageFolderKeys() {
	}
}
