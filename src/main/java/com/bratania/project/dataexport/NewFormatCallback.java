/*
 * Appends a definition returned by the format editor to the activity's list, saves the list and
 * selects the new last row. resultOf pulls the definition out of the result extras and is shared
 * with the edit path.
 */
package com.bratania.project.dataexport;

import android.content.Intent;
import android.os.Bundle;

import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import java.util.ArrayList;

/** A new user format came back from the format editor: it is added to the list and saved. */
public final class NewFormatCallback extends ActivityResultListener {

    private final mcProjectFileExportActivity activity;

    public NewFormatCallback(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    /** The definition in the editor's result, or null. */
    static FormatDefinition resultOf(Intent data) {
        if (data == null) return null;
        Bundle extras = data.getExtras();
        Object o = extras == null ? null : extras.get(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_RESULT);
        // Anything that is not a FormatDefinition, including a missing extra, gives null, so
        // callers can simply return.
        return o instanceof FormatDefinition ? (FormatDefinition) o : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Intent data) {
        FormatDefinition def = resultOf(data);
        if (def == null) return;
        ArrayList<FormatDefinition> list = mcProjectFileExportActivity.getFormatDefineList(activity);
        list.add(def);
        mcProjectFileExportActivity.saveFormatConfig(activity);
        FormatDefineAdapter<?> adapter = mcProjectFileExportActivity.getDefineFormatAdapter(activity);
        // The appended entry sits at size - 1, for example index 3 after a fourth definition is
        // added.
        adapter.setSelectedPosition(list.size() - 1);
        adapter.notifyDataSetChanged();
    }
}
