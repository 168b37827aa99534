package paths;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.base.AppContext;
import com.bratania.cube.CubeApplication;
import com.bratania.project.ProjectFolders;

/**
 * Where the program folders are. Each folder has a default below the app folder (see
 * ProjectFolders); a folder the user chose instead is kept in the preferences file
 * "SystemPaths" and used from then on.
 */
public final class SystemPathsManager {

    private static final String PREFS = "SystemPaths";
    private static final SystemPathsManager sInstance = new SystemPathsManager();

    private SystemPathsManager() {
    }

    public static SystemPathsManager getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs() {
        Context ctx = CubeApplication.getAppContext() != null ? CubeApplication.getAppContext() : AppContext.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String defaultPath(FolderType type) {
        switch (type) {
            case Folder_Projects:
                return ProjectFolders.getDefaultProjectsFolder();
            case Folder_Export:
                return ProjectFolders.getExportFolder();
            case Folder_Import:
                return ProjectFolders.getImportFolder();
            default:
                return "";
        }
    }

    /** The folder's path: the one chosen by the user, else the default; "" for Invalid. */
    public synchronized String getFolderPath(FolderType type) {
        if (type == null || type == FolderType.Invalid)
            return "";
        // read from the preferences each time: they belong to the running application
        SharedPreferences sp = prefs();
        String p = sp != null ? sp.getString(type.name(), null) : null;
        if (p == null || p.isEmpty())
            p = defaultPath(type);
        return p;
    }

    /**
     * Makes path the folder's location and keeps it. When parent is given (not Invalid) and path
     * is relative, it is taken below the parent's folder. An empty path goes back to the default.
     */
    public synchronized void setFolderPath(FolderType type, FolderType parent, String path) {
        if (type == null || type == FolderType.Invalid)
            return;
        String p = path == null ? "" : path.trim();
        if (!p.isEmpty() && parent != null && parent != FolderType.Invalid && !p.startsWith("/"))
            p = getFolderPath(parent) + p;
        SharedPreferences sp = prefs();
        if (p.isEmpty()) {
            if (sp != null)
                sp.edit().remove(type.name()).apply();
            return;
        }
        if (sp != null)
            sp.edit().putString(type.name(), p).apply();
    }
}
