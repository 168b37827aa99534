/*
 * Writes an edited definition from the format editor back into the activity's list in place, then
 * saves the list and redraws the adapter.
 */
package com.bratania.project.dataexport;

import android.content.Intent;

import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.util.ArrayList;

/**
 * An edited user format came back from the format editor: it replaces the entry at the position
 * sent with KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID, and the list is saved.
 */
public final class UserFormatEditCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;

    public UserFormatEditCallback(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Intent data) {
        FormatDefinition def = NewFormatCallback.resultOf(data);
        if (def == null) return;
        int index;
        try {
            // The echoed value is read as a list position. A missing or non-numeric value throws
            // NumberFormatException, and the adapter's current selection is used instead.
            index = Integer.parseInt(data.getStringExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID));
        } catch (NumberFormatException e) {
            index = mcProjectFileExportActivity.getDefineFormatAdapter(activity).getSelectedPosition();
        }
        ArrayList<FormatDefinition> list = mcProjectFileExportActivity.getFormatDefineList(activity);
        // An index outside the list, such as -1 when no row is selected, discards the result
        // without saving.
        if (index < 0 || index >= list.size()) return;
        list.set(index, def);
        mcProjectFileExportActivity.saveFormatConfig(activity);
        mcProjectFileExportActivity.getDefineFormatAdapter(activity).notifyDataSetChanged();
    }
}
