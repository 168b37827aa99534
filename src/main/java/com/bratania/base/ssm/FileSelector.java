/*
 * Keeps one lazily created instance and passes each request unchanged to the shared
 * FileSelectDialog for the given activity.
 */
package com.bratania.base.ssm;

import android.app.Activity;

/**
 * Opens the dialog file browser for a request.
 */
public class FileSelector {
    private static FileSelector sInstance;

    protected FileSelector() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized FileSelector getInstance() {
        if (sInstance == null)
            sInstance = new FileSelector();
        return sInstance;
    }

    public void open(Activity activity, FileSelectionParams request) {
        FileSelectDialog.getInstance().show(activity, request);
    }
}
