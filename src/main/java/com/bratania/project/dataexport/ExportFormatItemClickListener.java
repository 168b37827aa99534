/*
 * Makes the tapped row of the format definition list the selected one and redraws the list so the
 * highlight moves.
 */
package com.bratania.project.dataexport;

import android.view.View;
import android.widget.AdapterView;

/** Tap on a user format definition: it becomes the selected one. */
public final class ExportFormatItemClickListener implements AdapterView.OnItemClickListener {

    private final mcProjectFileExportActivity activity;

    public ExportFormatItemClickListener(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FormatDefineAdapter<?> adapter = mcProjectFileExportActivity.getDefineFormatAdapter(activity);
        // Without an adapter the tap is ignored.
        if (adapter == null) return;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
