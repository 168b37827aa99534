package appsettings;

/** Optional functions of the export that the user switches on in the settings (off by default). */
public enum SettingKeys {
    afXLSXExport, afExportZIPWithExportedDataAndPhotos, afEnableODA
}
