package sysdb;

import java.io.File;

import settings.AppSettings;
import appsettings.StorageFolderKeys;

/**
 * Finds a file of the system database (geoid models, grids) that is not at the path given: the
 * same file name is looked for in the program's geoid and reference system folders.
 */
public class PathResolver {

    private static final StorageFolderKeys[] SEARCH = {
            StorageFolderKeys.Folder_Geoid,
            StorageFolderKeys.Folder_RefSys_Geoids_User,
            StorageFolderKeys.Folder_RefSys_Geoids_System,
            StorageFolderKeys.Folder_RefSys_Geoids,
            StorageFolderKeys.Folder_RefSys,
    };

    /**
     * path when it exists, else the first existing file of the same name in the search folders;
     * path unchanged when none is found (also for null and empty paths).
     */
    public String resolvePath(String path) {
        if (path == null || path.isEmpty())
            return path;
        if (new File(path).exists())
            return path;
        String name = new File(path).getName();
        AppSettings settings = AppSettings.getInstance();
        for (StorageFolderKeys key : SEARCH) {
            String candidate = settings.getFilePath(key, name);
            if (candidate != null && new File(candidate).exists())
                return candidate;
        }
        return path;
    }
}
