/*
 * Closes the config dialog when its cancel button is pressed, without changing any configuration
 * or list state.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

/**
 * 配置取消按键监听<br>
 * 
 */
public final class RtkConfigCancelListener implements DialogInterface.OnClickListener {
    final RtkWorkModeConfigApplyActivity activity;

    public RtkConfigCancelListener(RtkWorkModeConfigApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
    }
}
