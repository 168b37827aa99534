/*
 * Removes the selected user format definition from the activity's list, clears the selection,
 * saves the list and redraws it.
 */
package com.bratania.project.dataexport;

import java.util.ArrayList;

/** Confirmed deletion of the selected user format: it leaves the list and the list is saved. */
public final class DeleteFormatCallback implements Runnable {

    private final mcProjectFileExportActivity activity;

    public DeleteFormatCallback(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FormatDefineAdapter<?> adapter = mcProjectFileExportActivity.getDefineFormatAdapter(activity);
        ArrayList<?> list = mcProjectFileExportActivity.getFormatDefineList(activity);
        int index = adapter.getSelectedPosition();
        // Guards against no selection (-1) and a position beyond the list; for example, selection
        // 3 in a three-entry list does nothing.
        if (index < 0 || index >= list.size()) return;
        list.remove(index);
        // Cleared because after the removal the old position would point at the entry that
        // followed the deleted one.
        adapter.setSelectedPosition(-1);
        mcProjectFileExportActivity.saveFormatConfig(activity);
        adapter.notifyDataSetChanged();
    }
}
