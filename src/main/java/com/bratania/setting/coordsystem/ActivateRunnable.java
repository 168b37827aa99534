/*
 * Runs when the user agrees to activation. It first sets the item's parameters on the shared
 * coordinate system manager. It then starts a long operation with a wait message, and that
 * operation's callback commits the change.
 */
package com.bratania.setting.coordsystem;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;

public final class ActivateRunnable implements Runnable {
    final SaveItemRunnable saveItem;

    public ActivateRunnable(SaveItemRunnable saveItem) {
        this.saveItem = saveItem;
    }

    @Override
    public void run() {
        final CoordinateSystemManager pcs = CoordinateSystemManager.getInstance();
        pcs.setParameterSet(this.saveItem.activity, this.saveItem.item.toCoordinateSystem());
        LongOpProgressDialog.executeWithMessageRes("CoordModelActivity.onButtonConfirm", this.saveItem.activity, R.string.longop_waitdlg_wait, new ActivateCallback(this, pcs), false);
    }
}
