package com.bratania.base.ssm;

import com.bratania.base.custom.FileFilterList;
import com.bratania.cubebasedefs.ui.ResultHandler;

/**
 * What a file selection asks for and gets back: the starting folder (path, replaced by the
 * chosen file), the file filters, whether a new file name may be typed, and the handler told of
 * the result (RESULT_OK with the chosen path in the intent extra "path", or RESULT_CANCELED).
 */
public class FileSelectionParams {
    public String path = "";
    public FileFilterList fileFilterList = null;
    public ResultHandler handler = null;
    public boolean enableNameEdit = false;
    public boolean selectFolder = false;
    public String title = "";
    /**
     * After saving, offer to share the saved file.
     */
    public boolean showShareOptionVal = false;
}
