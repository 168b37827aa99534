package locations;

import com.bratania.project.ProjectFolders;

import paths.FolderType;
import paths.SystemPathsManager;

import java.io.File;

/** Paths of the program's folders and configuration files, below ProjectFolders' root. */
public class FileLocations {

    private static FileLocations sInstance;

    protected FileLocations() {
    }

    public static synchronized FileLocations getInstance() {
        if (sInstance == null) sInstance = new FileLocations();
        return sInstance;
    }

    /**
     * The folder of a folder key, ending in '/'; a file key gives its folder. The projects, export
     * and import folders are the ones the user chose (SystemPathsManager).
     */
    public String getFolderPath(FileKey key) {
        switch (key) {
            case Folder_Projects: return withSlash(SystemPathsManager.getInstance().getFolderPath(FolderType.Folder_Projects));
            case Folder_Export: return withSlash(SystemPathsManager.getInstance().getFolderPath(FolderType.Folder_Export));
            case Folder_Import: return withSlash(SystemPathsManager.getInstance().getFolderPath(FolderType.Folder_Import));
            default: return ProjectFolders.getConfigFolder();
        }
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    /** The path of a configuration file key (in the configuration folder). */
    public String getFilePath(FileKey key) {
        switch (key) {
            case File_DXFExportConfig_VX: return getFilePathIn(FileKey.Folder_Config, "DXFExport.cfg");
            case File_DWGExportConfig_VX: return getFilePathIn(FileKey.Folder_Config, "DWGExport.cfg");
            case File_GNSSReportExportParams_VX: return getFilePathIn(FileKey.Folder_Config, "GNSSReportExport.cfg");
            case File_LandXMLExportConfig_VX: return getFilePathIn(FileKey.Folder_Config, "LandXMLExport.cfg");
            default: return getFolderPath(key);
        }
    }

    /** A file of the given name in the folder of the key. */
    public String getFilePathIn(FileKey folder, String fileName) {
        return new File(getFolderPath(folder), fileName).getPath();
    }
}
