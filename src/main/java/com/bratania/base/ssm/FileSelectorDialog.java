package com.bratania.base.ssm;

/**
 * The dialog file browser (FileSelectDialog) under the name these screens use.
 */
public class FileSelectorDialog extends FileSelectDialog {
    private static FileSelectorDialog sInstance;

    protected FileSelectorDialog() {
    }

    public static synchronized FileSelectorDialog getInstance() {
        if (sInstance == null)
            sInstance = new FileSelectorDialog();
        return sInstance;
    }
}
