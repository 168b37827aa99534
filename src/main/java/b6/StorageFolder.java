package b6;

/**
 * Storage places outside the app folder.
 */
public enum StorageFolder {
	/** The root of the shared media storage (where the user's files are). */
	Folder_MediaStorageRoot
}
