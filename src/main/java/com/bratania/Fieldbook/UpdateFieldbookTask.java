package com.bratania.Fieldbook;

import com.bratania.base.LongOpProgressDialog;

/**
 * Refresh of the fieldbook after a change: when the background step is done, the fieldbook asks
 * for a rescan of the project journal (RESCAN-DATABASE), which rebuilds its lists; with
 * bResetSelection the rescan also clears the selections (RESET-SELECTIONS).
 */
public final class UpdateFieldbookTask extends LongOpProgressDialog.LongOpCallback {
    final ActivityFieldbook activity;
    final boolean bResetSelection;

    public UpdateFieldbookTask(ActivityFieldbook activity, boolean bResetSelection) {
        this.activity = activity;
        this.bResetSelection = bResetSelection;
    }

    @Override
    public void run() {
        // the point coordinates are stored in the project database; nothing to compute here
    }

    @Override
    public void onEnd() {
        // the identifiers are compared by reference, so the activity's own constants are used
        activity.onUpdate(new Object[]{ActivityFieldbook.RESCAN_DATABASE,
                (bResetSelection ? ActivityFieldbook.RESET_SELECTIONS : null)}, activity);
    }
}
