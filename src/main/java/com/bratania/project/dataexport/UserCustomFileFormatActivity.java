package com.bratania.project.dataexport;

/**
 * Editor of a user point file format; it gets the definition in
 * ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SEND and gives it back in
 * ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_RESULT.
 */
public class UserCustomFileFormatActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
