/*
 * Closes the static mode dialog when its button is pressed, without saving anything or changing
 * the activity.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 静态模式中，对话框关闭监听器<br>
 * 
 */
public final class StaticSetDismissListener implements DialogInterface.OnClickListener {
    final StaticSetActivity activity;

    public StaticSetDismissListener(StaticSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
    }

}
