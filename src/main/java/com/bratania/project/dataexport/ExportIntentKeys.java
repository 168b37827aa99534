package com.bratania.project.dataexport;

/** Extras between the export screen and the format definition editor. */
public final class ExportIntentKeys {
    /** The FormatDefinition that is edited. */
    public static final String KEY_PROJECT_FILE_FORMAT_DEFINE_SEND = "ProjectFileFormatDefineSend";
    /** Position of the edited definition in the list, as text. */
    public static final String KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID = "ProjectFileFormatDefineSelectedUid";
    /** The FormatDefinition that the editor gives back. */
    public static final String KEY_PROJECT_FILE_FORMAT_DEFINE_RESULT = "ProjectFileFormatDefineResult";

    private ExportIntentKeys() {
    }
}
