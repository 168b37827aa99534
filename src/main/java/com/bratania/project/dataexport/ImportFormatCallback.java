/*
 * Reads a format definition store from the path the file selector left in request. Every
 * definition it holds is appended to the activity's shared list, the list is written back through
 * saveFormatConfig, and the adapter is redrawn. The result Intent itself is not read.
 */
package com.bratania.project.dataexport;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectRequest;
import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cube.project_db.FormatDefinitionStore;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.util.ArrayList;

/**
 * A format definition file (*.ded) was chosen: its definitions are added to the list and the
 * list is saved.
 */
public final class ImportFormatCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;
    private final FileSelectRequest request;

    public ImportFormatCallback(mcProjectFileExportActivity activity, FileSelectRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Intent data) {
        String path = request.path;
        // With no path, nothing is read or changed.
        if (path == null || path.isEmpty()) return;
        ArrayList<FormatDefinition> imported;
        try {
            FormatDefinitionStore store = new FormatDefinitionStore(path);
            store.load();
            imported = store.read();
            store.close();
        } catch (Exception ex) {
            // Any failure while opening or reading leaves the list untouched, and the error only
            // goes to the stack trace.
            ex.printStackTrace();
            return;
        }
        if (imported == null || imported.isEmpty()) return;
        mcProjectFileExportActivity.getFormatDefineList(activity).addAll(imported);
        mcProjectFileExportActivity.saveFormatConfig(activity);
        mcProjectFileExportActivity.getDefineFormatAdapter(activity).notifyDataSetChanged();
    }
}
