package locations;

/** Folders and files of the program's folder tree (see FileLocations). */
public enum FileKey {
    Folder_Projects, Folder_Config, Folder_Export, Folder_Import,
    File_DXFExportConfig_VX, File_DWGExportConfig_VX, File_GNSSReportExportParams_VX, File_LandXMLExportConfig_VX
}
