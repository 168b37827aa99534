package settings;

/**
 * The program's storage folders, each a path below the app folder.
 */
public enum StorageFolderKeys {
	Folder_AppData(""),
	Folder_Config("Config/"),
	Folder_Geoid("Geoid/"),
	Folder_RefSys("RefSys/"),
	Folder_RefSys_CSC("RefSys/CSC/"),
	Folder_RefSys_CSC_System("RefSys/CSC/System/"),
	Folder_RefSys_CSC_User("RefSys/CSC/User/"),
	Folder_RefSys_Geoids("RefSys/Geoids/"),
	Folder_RefSys_Geoids_System("RefSys/Geoids/System/"),
	Folder_RefSys_Geoids_User("RefSys/Geoids/User/");

	private final String mRelativePath;

	StorageFolderKeys(String relativePath) {
		mRelativePath = relativePath;
	}

	/** The path below the app folder, "" or ending in "/". */
	public String getRelativePath() {
		return mRelativePath;
	}
}
