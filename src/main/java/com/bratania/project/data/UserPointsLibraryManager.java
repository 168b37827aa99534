/*
 * Opens the user points library database file in the project data folder and keeps one shared
 * instance. openUserLibrary returns null when the file cannot be opened or created, or when an
 * exception is thrown. Because a null result is not cached, getInstance tries to open the file
 * again on each call until it succeeds.
 */
package com.bratania.project.data;

import android.util.Log;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.ProjectManager;

public final class UserPointsLibraryManager extends OperationListener {
	
	private static final String TAG = "UsrPtLbMgr";
	
	private static UserPointsLibraryManager mInstance;

    public static final String USER_POINTS_LIBRARY_FILE_NAME = "UserPointsLibrary.db";

    public UserPointsLibraryManager() {
        super(false);
    }

    public static UserPointsLibraryManager openUserLibrary(){
		try {
             // The data folder string is joined directly to the file name, so it must end with a
             // path separator.
             String fullDBPath = ProjectManager.getInstance().getDataFolder() + USER_POINTS_LIBRARY_FILE_NAME;
            UserPointsLibraryManager openDB = new UserPointsLibraryManager();
			SqlDatabase.LoadStatus res = openDB.loadDatabase(fullDBPath, null, 0, 0);
            switch(res) {
                // Any status outside the four error cases, including None, returns the opened
                // manager.
                default: return openDB;
                case FileNotFound:
			    case DBIsCorrupted:
                case DBOpenFailed:
			    case SecondaryFileLoadError: {
				    // DB couldn't be opened or created
                    Log.e(TAG, "Error opening or creating User DB file <" + fullDBPath + "> because " + res.name() + "!");
				    return null;
			    }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception is thrown above; the caller then gets null.
		return null;
	}

    public static synchronized UserPointsLibraryManager getInstance() {
        if(mInstance == null)
            mInstance = openUserLibrary();
        return mInstance;
    }
}
