/*
 * Handles the close button of the radio settings dialog by calling setDialogShowing with true, the
 * same value the confirm listener uses when it lets the dialog close.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 电台设置对话框关闭监听器<br>
 * 
 */
public final class DataLinkStateSetDismissListener implements android.content.DialogInterface.OnClickListener {
    final DataLinkStateSetActivity activity;

    public DataLinkStateSetDismissListener(DataLinkStateSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        activity.setDialogShowing(true, dialog);
    }

}
